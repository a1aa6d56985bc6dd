package com.seltenix.wineNotesFREE.iab;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Connects one screen to the billing client and hands the owned purchases to its listener: once
 * the connection is set up, whenever the screen asks again, and when the client reports a change.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Receives the billing events of one BillingManager.
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        /**
         * Gets every purchase the user owns, an empty list when there are none.
         */
        void onPurchasesUpdated(List<Purchase> purchases);
    }

    private final BillingUpdatesListener updatesListener;
    private BillingClient billingClient;
    /**
     * The response of the last setup, OK (0) once the client is ready. Disconnected until then.
     */
    private int billingClientResponseCode = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;

    public BillingManager(Activity activity, BillingUpdatesListener updatesListener) {
        this.updatesListener = updatesListener;
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        // The answer comes later on the main thread, after the screen has set up its views.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                billingClientResponseCode = billingResult.getResponseCode();
                BillingManager.this.updatesListener.onBillingClientSetupFinished();
                if (billingClientResponseCode == BillingClient.BillingResponseCode.OK) queryPurchases();
            }

            @Override
            public void onBillingServiceDisconnected() {
                billingClientResponseCode = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
            }
        });
    }

    public int getBillingClientResponseCode() {
        return billingClientResponseCode;
    }

    /**
     * Asks the client for the owned in-app purchases and passes them on. Does nothing while the
     * client is not ready or when the query fails.
     */
    public void queryPurchases() {
        if (billingClient == null || !billingClient.isReady()) return;
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK)
            updatesListener.onPurchasesUpdated(result.getPurchasesList());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
            updatesListener.onPurchasesUpdated(purchases);
    }

    /**
     * Ends the connection. The manager answers nothing afterwards.
     */
    public void destroy() {
        if (billingClient != null) billingClient.endConnection();
        billingClient = null;
        billingClientResponseCode = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
    }
}
