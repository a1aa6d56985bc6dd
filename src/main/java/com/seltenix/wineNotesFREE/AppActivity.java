/*
 * Base activity for the app's screens, handling orientation, overscroll tint, toolbar setup,
 * shared transitions and in-app billing. onCreate locks the screen orientation from a resource
 * flag, tints overscroll effects on older Android versions, and builds an IABController whose
 * update listener is handed to a new BillingManager. Subclasses call configureToolbar after
 * setContentView, and open other screens through launchActivity or launchActivityForResults so
 * every navigation uses the same slide animations. Purchases are queried again on each resume once
 * billing is ready, and the billing manager is destroyed in onDestroy. The IABProvider callbacks
 * are empty here, so subclasses override only the ones they need.
 */
package com.seltenix.wineNotesFREE;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.seltenix.wineNotesFREE.activities.MainActivity;
import com.seltenix.wineNotesFREE.iab.BillingManager;
import com.seltenix.wineNotesFREE.iab.IABController;
import com.seltenix.wineNotesFREE.iab.IABProvider;

public class AppActivity extends AppCompatActivity implements IABProvider {

    public BillingManager billingManager;
    public IABController iabController;

    /**
     * runtime accumulates elapsed time measured from runtimeStart, which onCreate and onResume
     * reset to the current clock.
     */
    private long runtime = 0;
    private long runtimeStart = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        runtimeStart = System.currentTimeMillis();
        setScreenOrientation();
        configureGlow();

        // The controller is built first because the billing manager is constructed with its update
        // listener.
        iabController = new IABController(this);
        billingManager = new BillingManager(this, iabController.getUpdateListener());
    }

    @Override
    protected void onPause() {
        super.onPause();
        runtime += (System.currentTimeMillis() - runtimeStart);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // a response code of 0 means the billing client is ready
        if (billingManager != null && billingManager.getBillingClientResponseCode() == 0)
            billingManager.queryPurchases();

        runtimeStart = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingManager != null) billingManager.destroy();
        runtime += (System.currentTimeMillis() - runtimeStart) / 1000;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The toolbar's up arrow arrives as android.R.id.home, so routing it to onBackPressed
        // gives it the same finish-and-animate behaviour as the back key.
        if (itemId == android.R.id.home) onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default back handling, and the animation override
        // placed right after finish makes the closing screen slide down.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_botom);
    }

    public void configureToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.app_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(title);

        // MainActivity is the root screen, so only other activities get the up arrow; the null
        // check skips this when no action bar is available.
        if (!(this instanceof MainActivity) && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private void configureGlow() {
        // Only below API 21 are the platform's overscroll_glow and overscroll_edge drawables
        // looked up by name and tinted red with SRC_ATOP; newer versions skip this step.
        if (Build.VERSION.SDK_INT < 21) {
            int glowDrawableId = getResources().getIdentifier("overscroll_glow", "drawable", "android");
            Drawable glowDrawable = getResources().getDrawable(glowDrawableId);
            if (glowDrawable != null)
                glowDrawable.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);

            int edgeDrawableId = getResources().getIdentifier("overscroll_edge", "drawable", "android");
            Drawable edgeDrawable = getResources().getDrawable(edgeDrawableId);
            if (edgeDrawable != null)
                edgeDrawable.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void setScreenOrientation() {
        // portrait_only is a boolean resource, so it can differ by resource qualifier; true locks
        // portrait, false locks landscape, with no sensor-driven choice.
        boolean usePortraitOnly = getResources().getBoolean(R.bool.portrait_only);

        if (usePortraitOnly)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * A null intent does nothing; with finishAfter true the current screen finishes right after
     * the new one starts, so back will not return to it.
     */
    public void launchActivity(Intent intent, boolean finishAfter) {
        if (intent != null) {
            startActivity(intent);

            if (finishAfter) finish();

            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_botom);
        }
    }

    /**
     * The request code comes back to this activity's onActivityResult when the launched screen
     * returns.
     */
    public void launchActivityForResults(Intent intent, int requestCode) {
        if (intent != null)
            startActivityForResult(intent, requestCode);

        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_botom);
    }

    @Override
    public void onBillingManagerSetupFinished() {
    }

    @Override
    public void onPurchasesUpdated() {
    }
}
