// Stand-in for the Play Billing library's Purchase, which Maven Central does not serve. Only test
// code creates one, to put in BillingClient.STORE_PURCHASES.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        /**
         * Null when the query failed.
         */
        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
