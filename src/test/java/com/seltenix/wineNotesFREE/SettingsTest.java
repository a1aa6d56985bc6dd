/*
 * Checks the settings screen end to end under Robolectric. Toggling simple rating should switch
 * both the list score and the wine screen's rating containers. Picking a currency in
 * CurrencyActivity should show its symbol on the settings row and the price label. Stored wines
 * are exported to an .xls file that is read back with Apache POI. Activities built through
 * controllers are paused and stopped before follow picks up the screen they opened, then restarted
 * and resumed to mimic leaving and returning.
 */
package com.seltenix.wineNotesFREE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seltenix.wineNotesFREE.activities.CurrencyActivity;
import com.seltenix.wineNotesFREE.activities.MainActivity;
import com.seltenix.wineNotesFREE.activities.SettingsActivity;
import com.seltenix.wineNotesFREE.edit.WineActivity;
import com.seltenix.wineNotesFREE.objects.Wine;
import com.seltenix.wineNotesFREE.preferences.Preferences;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Map;

/** The settings screen (rating mode, currency, export to .xls). */
public class SettingsTest extends AppTestCase {

    @Before
    public void skipChangelog() {
        // Runs before each test, so previous_app_version already holds a value when any activity
        // starts.
        Preferences.putString("previous_app_version", "1.0");
    }

    /** A red wine scored 3+7+12+16 (88 in detail) with a simple score of 70. */
    private static Wine scoredWine() {
        Wine wine = new Wine();
        wine.setName("Syrah");
        wine.setColor("3");
        wine.setFinish("7");
        wine.setNose("12");
        wine.setTaste("16");
        wine.setSimpleScore(70);
        // The returned row id is kept on the wine. openWine can then pass it as the position, and
        // a later insertOrUpdateWineByRowId call updates this row instead of adding one.
        wine.setRowId(AppBase.getWineDatabase().insertOrUpdateWineByRowId(wine));
        return wine;
    }

    private static String listScore(MainActivity main) {
        ListView list = main.findViewById(R.id.list_wines);
        // Only position 0 is read, so a wine must be stored before calling.
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.txt_score)).getText().toString();
    }

    private static WineActivity openWine(Wine wine) {
        // position carries the database row id, not a list index.
        return start(WineActivity.class, new android.content.Intent(AppBase.ctx, WineActivity.class)
                .putExtra("editMode", false).putExtra("position", wine.getRowId()));
    }

    @Test
    public void simpleRatingSwitchChangesListAndWineScreen() {
        Wine wine = scoredWine();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // In detailed mode 3+7+12+16 is 38, which the list shows as 88.
        assertEquals("88", listScore(main.get()));

        shadowOf(main.get()).clickMenuItem(R.id.action_settings);
        // Stopping main before following to settings means restart and resume later run main's
        // return path.
        main.pause().stop();
        SettingsActivity settings = (SettingsActivity) follow(main.get());
        settings.findViewById(R.id.check_simple_rating).performClick();
        // Back closes settings with the switch now on.
        settings.onBackPressed();
        main.restart().resume();
        settle();
        assertEquals("70", listScore(main.get()));
        WineActivity simple = openWine(wine);
        assertEquals(View.VISIBLE, simple.findViewById(R.id.container_simple_rating).getVisibility());
        assertEquals(View.GONE, simple.findViewById(R.id.container_default_rating).getVisibility());

        // A click on a fresh settings screen turns simple rating off again, so the wine screen
        // shows only the detailed container.
        start(SettingsActivity.class).findViewById(R.id.check_simple_rating).performClick();
        WineActivity detailed = openWine(wine);
        assertEquals(View.GONE, detailed.findViewById(R.id.container_simple_rating).getVisibility());
        assertEquals(View.VISIBLE, detailed.findViewById(R.id.container_default_rating).getVisibility());
    }

    @Test
    public void currencyRowStoresTheTappedCurrency() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        TextView chosen = settings.get().findViewById(R.id.txt_currency);
        Currency usd = Currency.getInstance("USD"), eur = Currency.getInstance("EUR");
        // The default is the US dollar, shown as its display name with the symbol in brackets.
        assertEquals(usd.getDisplayName() + " ($)", chosen.getText().toString());
        settings.get().findViewById(R.id.container_currency).performClick();
        settings.pause().stop();
        CurrencyActivity currencies = (CurrencyActivity) follow(settings.get());

        ListView list = currencies.findViewById(R.id.list_currency);
        int euro = 0;
        while (list.getAdapter().getItem(euro) != eur) euro++;
        list.getAdapter().getView(euro, null, list).performClick();
        // A single tap stores the choice and finishes CurrencyActivity at once.
        assertTrue(currencies.isFinishing());
        // The settings row is checked only after restart and resume, once the screen is showing
        // again.
        settings.restart().resume();
        String symbol = eur.getSymbol();
        assertEquals(eur.getDisplayName() + " (" + symbol + ")", chosen.getText().toString());

        // The chosen symbol also reaches the price-per-bottle label on a wine screen.
        TextView label = openWine(scoredWine()).findViewById(R.id.txt_price_per_bottle);
        assertEquals("Price per bottle (" + symbol + ")", label.getText().toString());
    }

    /** Clicks export and reads back the sheet of the file the toast names. */
    private static Sheet export() throws IOException {
        start(SettingsActivity.class).findViewById(R.id.btn_export).performClick();
        String toast = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_message)).getText().toString();
        // Formatting the done message with an empty argument gives the text that comes before the
        // path, so whatever follows it in the toast is the file path.
        String prefix = AppBase.ctx.getString(R.string.settings_export_done, "");
        assertTrue(toast, toast.startsWith(prefix));
        File file = new File(toast.substring(prefix.length()));
        assertTrue(file.getName(), file.getName().matches("WineNotes-\\d{8}-\\d{4}\\.xls"));
        try (FileInputStream in = new FileInputStream(file)) {
            // Only the sheet named Wines is returned.
            return new HSSFWorkbook(in).getSheet("Wines");
        }
    }

    @Test
    public void exportWithNoWinesHoldsTheHeaderRowOnly() throws IOException {
        Sheet sheet = export();
        // getLastRowNum is zero-based, so 0 means the header row alone. getLastCellNum is one past
        // the last index, so 23 columns run from Wine at 0 to Notes at 22.
        assertEquals(0, sheet.getLastRowNum());
        Row header = sheet.getRow(0);
        assertEquals(23, header.getLastCellNum());
        assertEquals("Wine", header.getCell(0).getStringCellValue());
        assertEquals("Notes", header.getCell(22).getStringCellValue());
    }

    @Test
    public void exportWritesOneRowPerStoredWineWithItsCells() throws IOException {
        Wine blended = scoredWine();
        Map<String, String> varietals = new LinkedHashMap<>();
        varietals.put("Merlot", "60");
        varietals.put("Syrah", "40");
        // The LinkedHashMap keeps Merlot before Syrah, the order the varietal cell lists them in.
        blended.setVarietals(varietals);
        blended.setAlcoholPercentage("13.5");
        // The row id is already set, so this updates the scored wine rather than storing a second
        // one.
        AppBase.getWineDatabase().insertOrUpdateWineByRowId(blended);
        Wine plain = storeWine("Plain", "", "", "White");
        // A synced wine is only tombstoned when removed: it must stay out of the export.
        Wine synced = storeWine("Synced", "", "", "Red");
        synced.setParseObjectId("abc");
        AppBase.getWineDatabase().insertOrUpdateWineByRowId(synced);
        AppBase.getWineDatabase().deleteWine(synced.getRowId());

        Sheet sheet = export();
        // Rows 1 and 2 hold the blended and plain wines; the deleted synced wine adds none.
        assertEquals(2, sheet.getLastRowNum());
        Row row = sheet.getRow(1);
        assertEquals("Syrah", row.getCell(0).getStringCellValue());
        // Cell 2 holds the score as a number, 88 in detailed mode, while cell 17 holds the simple
        // score as text.
        assertEquals(88, (int) row.getCell(2).getNumericCellValue());
        assertEquals("Merlot(60%), Syrah(40%)", row.getCell(5).getStringCellValue());
        assertEquals("13.5%", row.getCell(10).getStringCellValue());
        assertEquals("70", row.getCell(17).getStringCellValue());
        Row blank = sheet.getRow(2);
        assertEquals(plain.getName(), blank.getCell(0).getStringCellValue());
        // Empty varietals and alcohol come out as empty strings, with no percent sign added.
        assertEquals("", blank.getCell(5).getStringCellValue());
        assertEquals("", blank.getCell(10).getStringCellValue());

        // Storing 1 under simple_rating switches the mode directly, so the numeric score cell then
        // carries the simple score 70.
        Preferences.putInt("simple_rating", 1);
        assertEquals(70, (int) export().getRow(1).getCell(2).getNumericCellValue());
    }
}
