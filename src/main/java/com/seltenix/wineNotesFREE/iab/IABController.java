/*
 * Tracks whether the ad-removal purchase is owned and relays billing callbacks to an IABProvider.
 * The inner UpdateListener, handed out by getUpdateListener, sets the purchase flag before
 * notifying the provider, so isAdRemovalPurchased is current by the time onPurchasesUpdated
 * reaches the provider.
 */
package com.seltenix.wineNotesFREE.iab;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Mediates IAB handler from business-side application
 */

public final class IABController {
    private final IABProvider iabProvider;
    private boolean purchasedAdRemoval = false;
    private final UpdateListener updateListener;


    public IABController(IABProvider provider) {
        iabProvider = provider;
        updateListener = new UpdateListener();
    }

    public UpdateListener getUpdateListener() {
        return updateListener;
    }

    public boolean isAdRemovalPurchased() {
        return purchasedAdRemoval;
    }

    public class UpdateListener implements BillingManager.BillingUpdatesListener {

        private UpdateListener() {}

        @Override
        public void onBillingClientSetupFinished() {
            iabProvider.onBillingManagerSetupFinished();
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            // The flag is only ever set to true; a later list without the SKU leaves it true.
            for (Purchase purchase : purchases) {
                switch (purchase.getSku()) {
                    case "com.seltenix.winenotes.no_ads":
                        purchasedAdRemoval = true;
                        break;
                }
            }
            iabProvider.onPurchasesUpdated();
        }
    }
}
