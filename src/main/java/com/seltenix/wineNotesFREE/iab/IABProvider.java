/*
 * Callbacks an IABController makes after billing setup and after purchase updates.
 */
package com.seltenix.wineNotesFREE.iab;

public interface IABProvider {
    void onBillingManagerSetupFinished();
    void onPurchasesUpdated();
}
