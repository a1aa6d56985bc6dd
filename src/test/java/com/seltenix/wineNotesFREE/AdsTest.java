package com.seltenix.wineNotesFREE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.seltenix.wineNotesFREE.activities.MainActivity;
import com.seltenix.wineNotesFREE.edit.WineActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Ads on the list and the wine screen, and the no_ads purchase that removes them. */
public class AdsTest extends AppTestCase {

    @After
    public void emptyStore() {
        BillingClient.STORE_PURCHASES.clear();
    }

    private static void assertAdShown(Activity screen) {
        ViewGroup adView = screen.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals("Ad", ((TextView) adView.getChildAt(0)).getText().toString());
    }

    private static int adVisibility(Activity screen) {
        return screen.findViewById(R.id.adView).getVisibility();
    }

    @Test
    public void unpaidScreensShowAdsUntilNoAdsIsBought() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertEquals(0, main.get().billingManager.getBillingClientResponseCode());
        assertAdShown(main.get());
        Intent open = new Intent(AppBase.ctx, WineActivity.class).putExtra("editMode", true);
        ActivityController<WineActivity> wine = Robolectric.buildActivity(WineActivity.class, open).setup();
        settle();
        assertAdShown(wine.get());

        // Bought elsewhere: the screens ask again when they come back.
        BillingClient.STORE_PURCHASES.add(new Purchase("com.seltenix.winenotes.no_ads"));
        wine.pause().resume();
        main.pause().resume();
        assertEquals(View.GONE, adVisibility(wine.get()));
        assertEquals(View.GONE, adVisibility(main.get()));

        main.pause().stop().destroy();
        assertNotEquals(0, main.get().billingManager.getBillingClientResponseCode());
    }

    @Test
    public void unknownSkuLeavesAdsOn() {
        BillingClient.STORE_PURCHASES.add(new Purchase("com.seltenix.winenotes.pro"));
        assertAdShown(start(MainActivity.class));
    }
}
