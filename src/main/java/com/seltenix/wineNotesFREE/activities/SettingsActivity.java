/*
 * Runs the settings screen: onCreate binds the rating checkbox straight to SettingsPreferences and
 * sends taps on the currency row and the export button to onClick, while onResume refreshes the
 * currency label each time the screen comes back to the front. The export hands ExcelExporter's
 * result to a toast.
 */
package com.seltenix.wineNotesFREE.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.seltenix.wineNotesFREE.AppActivity;
import com.seltenix.wineNotesFREE.AppBase;
import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.customviews.CheckboxPlus;
import com.seltenix.wineNotesFREE.customviews.TextViewPlus;
import com.seltenix.wineNotesFREE.excelexport.ExcelExporter;
import com.seltenix.wineNotesFREE.preferences.SettingsPreferences;
import com.seltenix.wineNotesFREE.utils.LogUtil;

import java.io.File;

/**
 * Settings screen: the rating mode, the currency of prices (picked in CurrencyActivity) and the
 * export of every wine that is not removed to an .xls file.
 */
public class SettingsActivity extends AppActivity implements View.OnClickListener {

    /**
     * Found in onCreate and filled in onResume, which always runs after it, so it is set by the
     * time it is written.
     */
    private TextViewPlus txtCurrency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        configureToolbar(getString(R.string.settings));

        CheckboxPlus checkSimpleRating = findViewById(R.id.check_simple_rating);
        // The saved state is applied before the listener is attached, so this first check does not
        // write the preference back.
        checkSimpleRating.setChecked(SettingsPreferences.isUsingSimpleRating());
        checkSimpleRating.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPreferences.setUsingSimpleRating(isChecked);
            }
        });

        txtCurrency = findViewById(R.id.txt_currency);
        findViewById(R.id.container_currency).setOnClickListener(this);
        findViewById(R.id.btn_export).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown here so that the choice made in CurrencyActivity appears on return.
        txtCurrency.setText(getString(R.string.settings_currency_value,
                SettingsPreferences.getCurrencyName(), SettingsPreferences.getCurrencySymbol()));
    }

    @Override
    public void onClick(View view) {
        // The activity is the one click listener for both the currency row and the export button,
        // so the view id picks the action; any other id does nothing.
        int viewId = view.getId();

        if (viewId == R.id.container_currency)
            launchActivity(new Intent(this, CurrencyActivity.class), false);
        else if (viewId == R.id.btn_export)
            exportWines();
    }

    /**
     * Writes the workbook and tells the user where it went.
     */
    private void exportWines() {
        File file = ExcelExporter.createWorkbook(AppBase.getWineDatabase().getNonDeletedWines());
        // A null file is reported as a failure; otherwise the toast names the file's absolute
        // path.
        LogUtil.toast(file != null
                ? getString(R.string.settings_export_done, file.getAbsolutePath())
                : getString(R.string.settings_export_failed));
    }
}
