// Stand-in for the Play Billing library's BillingClient, which Maven Central does not serve. It
// reaches no store: the user owns nothing, unless test code adds to STORE_PURCHASES.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    /**
     * The purchases the stand-in's store holds, empty (unpaid). Only test code may fill it.
     */
    public static final List<Purchase> STORE_PURCHASES = new ArrayList<>();

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;

        private BillingResponseCode() {}
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {}
    }

    private boolean ready;
    private boolean ended;

    private BillingClient() {}

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Reports the setup as finished on the main thread, later, as the real client does. Nothing is
     * reported once the connection has been ended.
     */
    public void startConnection(final BillingClientStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ended) return;
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void endConnection() {
        ended = true;
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The in-app purchases the store holds, or SERVICE_DISCONNECTED while not connected.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<>(STORE_PURCHASES));
    }

    /**
     * No purchase flow runs here, so the listener is never called.
     */
    public static final class Builder {
        private Builder() {}

        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
