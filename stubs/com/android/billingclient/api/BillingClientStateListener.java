// Stand-in for the Play Billing library's BillingClientStateListener, which Maven Central does not
// serve.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
