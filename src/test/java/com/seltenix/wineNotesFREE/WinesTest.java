/*
 * Drives the wine screen (WineActivity) and the main list (MainActivity) the way a user would,
 * then checks both the stored Wine rows and what the list rows show. The tests share the main
 * field: addWine always starts a new main screen, while openRow reuses it when it is set, and both
 * follow it to the wine screen. rowTexts and rowFor rebuild list rows through the adapter to read
 * them. Field edits go straight into the views, menu items are clicked through the activity
 * shadow, and dialogs are found by fragment tag. idle and settle run queued work so that results
 * appear before the assertions.
 */
package com.seltenix.wineNotesFREE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.seltenix.wineNotesFREE.activities.MainActivity;
import com.seltenix.wineNotesFREE.database.AutoCompleteDatabase;
import com.seltenix.wineNotesFREE.edit.WineActivity;
import com.seltenix.wineNotesFREE.objects.Wine;
import com.seltenix.wineNotesFREE.objects.WineImage;
import com.seltenix.wineNotesFREE.preferences.Preferences;
import com.seltenix.wineNotesFREE.preferences.SettingsPreferences;
import com.seltenix.wineNotesFREE.utils.BaseUtil;
import com.seltenix.wineNotesFREE.utils.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.text.DateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Add, view and edit, remove and pending wines, through the list and the wine screen. */
public class WinesTest extends AppTestCase {

    /**
     * The main screen of the current test is set by addWine, by openRow when it is still null, or
     * directly by the pending test. rowTexts reads it, so one of those must have run first.
     */
    private MainActivity main;

    /**
     * Storing the running app version as the previous one makes every start a later start, which
     * keeps the changelog dialog from opening over the screens under test.
     */
    @Before
    public void skipChangelog() {
        Preferences.putString("previous_app_version", BaseUtil.getAppVersion());
    }

    @Test
    public void addWineStoresEveryFieldAndListShowsIt() throws Exception {
        // The currency is set first so that the price label check below can see its symbol.
        SettingsPreferences.setCurrency("Euro", "€");
        WineActivity wine = addWine();
        AutoCompleteTextView country = wine.findViewById(R.id.field_country);
        assertTrue(Arrays.asList(AppBase.getAutoCompleteDatabase().getAllCountries()).contains("France"));
        // The country field starts suggesting after two typed letters, which is why "Fr" is enough
        // for the popup check.
        assertEquals(2, country.getThreshold());
        // AutoCompleteTextView only shows its drop-down while its window has focus, so the window
        // is told it gained focus before typing.
        wine.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        country.requestFocus();
        country.setText("Fr");
        // Filtering is not finished when setText returns, so queued work must run before the popup
        // and its first item can be checked. That item is "France", from the preloaded countries.
        settle();
        assertTrue("hints after two letters", country.isPopupShowing());
        assertEquals("France", country.getAdapter().getItem(0));

        type(wine, R.id.field_name, "Syrah");
        type(wine, R.id.field_additional_name, "Reserve");
        type(wine, R.id.field_vintage, "2015");
        type(wine, R.id.field_winery, "Zork Estate");
        // The "Fr" text is replaced with a country that is not in the preloaded list, so the test
        // can later see that saving adds it to the hints.
        type(wine, R.id.field_country, "Freedonia");
        type(wine, R.id.field_region, "North Bank");
        type(wine, R.id.field_sub_region, "Hill Side");
        ((Spinner) wine.findViewById(R.id.spinner_type)).setSelection(1);
        // The four values are spinner positions. The expected overall of 88 is 50 above their sum,
        // 3 + 12 + 16 + 7 = 38, just as the upgrade test's 4 + 13 + 18 + 9 = 44 gives 94.
        scores(wine, 3, 12, 16, 7);
        assertEquals("88 points", text(wine, R.id.txt_overall_rating));
        type(wine, R.id.field_varietal, "Syrah Noir");
        type(wine, R.id.field_varietal_percentage, "90");
        // Adding a varietal appends a second row to the varietal container, and idle runs past its
        // animation before the row is looked up.
        wine.findViewById(R.id.btn_add_varietal).performClick();
        idle();
        // Child 0 holds the row just filled with Syrah Noir, so child 1 is the new one.
        View second = ((LinearLayout) wine.findViewById(R.id.container_varietals)).getChildAt(1);
        ((TextView) second.findViewById(R.id.field_varietal)).setText("Viognier");
        ((TextView) second.findViewById(R.id.field_varietal_percentage)).setText("10");
        wine.findViewById(R.id.btn_date_tasted).performClick();
        settle();
        DatePickerDialog picker = (DatePickerDialog) dialog(wine, "datePicker").getDialog();
        // Calendar months count from zero, so month 4 is May, and the expected button text is that
        // date in the default locale's format.
        picker.updateDate(2020, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        String date = DateFormat.getDateInstance().format(new GregorianCalendar(2020, 4, 17).getTime());
        assertEquals(date, text(wine, R.id.btn_date_tasted));
        // The price label ends with the currency symbol set at the start, in parentheses.
        assertTrue(text(wine, R.id.txt_price_per_bottle).endsWith("(€)"));
        type(wine, R.id.field_price, "24.5");
        type(wine, R.id.field_alcohol, "13.5");
        type(wine, R.id.field_bottles, "6");
        type(wine, R.id.field_tasted_at, "Home");
        type(wine, R.id.field_acquired_from, "Corner Shop");
        type(wine, R.id.field_notes, "Pepper");
        // Save is clicked as a menu item through the activity shadow, and queued work then runs
        // before the database is read back.
        shadowOf(wine).clickMenuItem(R.id.action_save);
        settle();

        List<Wine> stored = AppBase.getWineDatabase().getNonDeletedWines();
        assertEquals(1, stored.size());
        Wine w = stored.get(0);
        // The stored form differs from the typed one in two places: spinner position 1 is stored
        // as "White", and 24.5 is stored as "24.50". The sub-region lands in the appellation
        // field.
        assertEquals(Arrays.asList("Syrah", "Reserve", "2015", "Zork Estate", "Freedonia", "North Bank", "Hill Side",
                        "White", date, "24.50", "13.5", "6", "Home", "Corner Shop", "Pepper"),
                Arrays.asList(w.getName(), w.getAdditionalName(), w.getVintage(), w.getWinery(), w.getCountry(),
                        w.getRegion(), w.getAppellation(), w.getType(), w.getDateTasted(), w.getPrice(),
                        w.getAlcoholPercentage(), w.getBottlesInCollection(), w.getTastedAt(), w.getAcquiredFrom(),
                        w.getNotes()));
        Map<String, String> varietals = new LinkedHashMap<>();
        varietals.put("Syrah Noir", "90");
        varietals.put("Viognier", "10");
        assertEquals(varietals, w.getVarietals());
        // getScore(false) is the score from the four spinners, while the simple rating test reads
        // getScore(true).
        assertEquals(88, w.getScore(false));
        // Saving feeds the typed winery, country, region, sub-region, varietal and acquired-from
        // values into the autocomplete database as new hints.
        AutoCompleteDatabase hints = AppBase.getAutoCompleteDatabase();
        assertTrue(Arrays.asList(hints.getAllWineries()).contains("Zork Estate"));
        assertTrue(Arrays.asList(hints.getAllCountries()).contains("Freedonia"));
        assertTrue(Arrays.asList(hints.getAllRegions()).contains("North Bank"));
        assertTrue(Arrays.asList(hints.getAllSubRegions()).contains("Hill Side"));
        assertTrue(Arrays.asList(hints.getAllVarietals()).contains("Viognier"));
        assertTrue(Arrays.asList(hints.getAcquiredFromHints()).contains("Corner Shop"));

        // With everything saved, back closes the wine screen without a save dialog.
        wine.onBackPressed();
        assertTrue(wine.isFinishing());
        settle();
        // The row joins vintage and varietals with " • " and varietal names with ", ". It lists
        // sub-region before region and shows the bare number 88 without "points".
        assertEquals(Arrays.asList("Syrah", "Zork Estate", "2015 • Syrah Noir, Viognier", "Hill Side, North Bank", "88"),
                rowTexts(0, R.id.txt_name, R.id.txt_winery, R.id.txt_vintage_varietal, R.id.txt_location_info, R.id.txt_score));
    }

    @Test
    public void rowOpensReadOnlyEditSavesSameRowAndBackAsksSaveOrDiscard() throws Exception {
        // The row id lets the test check that later saves update this same row instead of
        // inserting another.
        long id = storeWine("Syrah", "Guigal", "France", "Red").getRowId();
        // A stored wine opens read-only, with its fields disabled until the edit menu item is
        // clicked.
        WineActivity wine = openRow("Syrah");
        assertFalse(wine.findViewById(R.id.field_name).isEnabled());
        shadowOf(wine).clickMenuItem(R.id.action_edit);
        assertTrue(wine.findViewById(R.id.field_name).isEnabled());
        type(wine, R.id.field_name, "Hermitage");
        shadowOf(wine).clickMenuItem(R.id.action_save);
        settle();
        // Saving ends editing, so the fields are disabled again. The count of one shows that no
        // second row was inserted.
        assertFalse(wine.findViewById(R.id.field_name).isEnabled());
        assertEquals(1, AppBase.getWineDatabase().getNonDeletedWines().size());
        assertEquals("Hermitage", AppBase.getWineDatabase().getWineByRowId(id).getName());
        // The list row, rebuilt from the adapter, already shows the new name after the save.
        assertEquals("Hermitage", rowTexts(0, R.id.txt_name).get(0));

        // Discard leaves the stored wine and deletes the image files added in this edit only.
        File kept = image("kept.jpg", false, wine), added = image("added.jpg", true, wine);
        // The name typed here, "Changed", must not reach the database.
        leaveEditing(wine, "Changed", R.id.btn_discard);
        assertEquals("Hermitage", AppBase.getWineDatabase().getWineByRowId(id).getName());
        assertTrue(kept.exists());
        assertFalse(added.exists());

        // Reopening goes through the same main screen, and this time picking save writes the typed
        // name to the same row id.
        leaveEditing(openRow("Hermitage"), "Cornas", R.id.btn_save);
        assertEquals("Cornas", AppBase.getWineDatabase().getWineByRowId(id).getName());
        assertEquals("Cornas", rowTexts(0, R.id.txt_name).get(0));
    }

    @Test
    public void removeFromWineScreenClosesItAndFromRowMenu() throws Exception {
        long first = storeWine("Syrah", "Guigal", "France", "Red").getRowId();
        storeWine("Chablis", "Fevre", "France", "White");
        WineActivity wine = openRow("Syrah");
        shadowOf(wine).clickMenuItem(R.id.action_edit);
        shadowOf(wine).clickMenuItem(R.id.action_remove);
        settle();
        // Confirming in the "removeWine" dialog deletes the row outright, since getWineByRowId
        // then returns null, and closes the wine screen.
        click(dialog(wine, "removeWine"), R.id.btn_remove);
        assertTrue(wine.isFinishing());
        assertNull(AppBase.getWineDatabase().getWineByRowId(first));
        settle();
        // Only Chablis is left, now at position 0.
        assertEquals(Arrays.asList("Chablis"), rowTexts(0, R.id.txt_name));

        ListView list = main.findViewById(R.id.list_wines);
        // A fresh row view from the adapter carries the options button listener, and clicking it
        // opens a popup menu that Robolectric records as the latest one.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_wine_options).performClick();
        // The popup item is not clicked as a view; instead its stored listener is called directly
        // with the menu's remove item.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_remove));
        settle();
        // This time the confirmation dialog belongs to the main screen, not to a wine screen.
        click(dialog(main, "removeWine"), R.id.btn_remove);
        settle();
        assertTrue(AppBase.getWineDatabase().getNonDeletedWines().isEmpty());
        assertEquals(0, list.getAdapter().getCount());
        // With no wines left the list is empty and the empty-state container shows again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.container_empty).getVisibility());
    }

    @Test
    public void pendingWinesShowAddAndRemoveUnderPendingHeader() {
        // Both wines are written straight to the database before the main screen starts, so its
        // list loads them already flagged as pending.
        Wine keep = pending("Shared Red"), drop = pending("Shared White");
        main = start(MainActivity.class);
        ListView list = main.findViewById(R.id.list_wines);
        // Row 0 carries the pending section header and shows the share buttons in place of the
        // options button.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(main.getString(R.string.header_pending_wines), ((TextView) row.findViewById(R.id.header)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.container_share_options).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btn_wine_options).getVisibility());

        // rowFor rebuilds the rows on every call, so the second lookup sees the list after the
        // first action.
        rowFor(list, keep.getName()).findViewById(R.id.btn_add_shared_wine).performClick();
        settle();
        rowFor(list, drop.getName()).findViewById(R.id.btn_remove_shared_wine).performClick();
        settle();
        // Accepting clears the pending flag and keeps the wine, while rejecting removes its row
        // from the database.
        assertEquals(0, AppBase.getWineDatabase().getWineByRowId(keep.getRowId()).getIsPendingApproval());
        assertNull(AppBase.getWineDatabase().getWineByRowId(drop.getRowId()));
        assertEquals(1, list.getAdapter().getCount());
        // An accepted wine's row is an ordinary row again, with its options button back.
        assertEquals(View.VISIBLE, rowFor(list, keep.getName()).findViewById(R.id.btn_wine_options).getVisibility());
    }

    @Test
    public void saveFillsDefaultsAndDropsBlankLaterVarietalRows() throws Exception {
        WineActivity wine = addWine();
        LinearLayout rows = wine.findViewById(R.id.container_varietals);
        // Three clicks on top of the one row the new-wine screen starts with give four rows.
        for (int i = 0; i < 3; i++) {
            wine.findViewById(R.id.btn_add_varietal).performClick();
            idle();
        }
        assertEquals(4, rows.getChildCount());
        // findViewById returns the first remove button in the view tree, and one click takes the
        // count from four to three. Every row is still blank here, so which row goes does not
        // matter.
        wine.findViewById(R.id.btn_remove_varietal).performClick();
        idle();
        assertEquals(3, rows.getChildCount());
        ((TextView) rows.getChildAt(1).findViewById(R.id.field_varietal_percentage)).setText("40");
        ((TextView) rows.getChildAt(2).findViewById(R.id.field_varietal)).setText("Merlot");
        // Row 0 is fully blank, row 1 has a percentage but no name, and row 2 has a name but no
        // percentage. idle then runs past the row animations.
        shadowOf(wine).clickMenuItem(R.id.action_save);
        idle();

        Wine w = AppBase.getWineDatabase().getNonDeletedWines().get(0);
        // A blank name is saved as "Unknown Name" and a blank vintage as "NV".
        assertEquals("Unknown Name", w.getName());
        assertEquals("NV", w.getVintage());
        // The blank first row is kept as "Unknown Varietal", the nameless row 1 is dropped along
        // with its 40, and a missing percentage is saved as "0".
        Map<String, String> varietals = new LinkedHashMap<>();
        varietals.put("Unknown Varietal", "0");
        varietals.put("Merlot", "0");
        assertEquals(varietals, w.getVarietals());
        // The screen is rebuilt to match what was stored, which leaves Merlot as the second row.
        assertEquals(2, rows.getChildCount());
        assertEquals("Merlot", ((TextView) rows.getChildAt(1).findViewById(R.id.field_varietal)).getText().toString());

        // The first row stays: removing it does nothing.
        shadowOf(wine).clickMenuItem(R.id.action_edit);
        // The first click removes the Merlot row, and the second reaches only the first row, so
        // the count stays at one.
        wine.findViewById(R.id.btn_remove_varietal).performClick();
        idle();
        wine.findViewById(R.id.btn_remove_varietal).performClick();
        idle();
        assertEquals(1, rows.getChildCount());
    }

    @Test
    public void simpleRatingBarReplacesScoresAndNeverGoesBelowOne() throws Exception {
        // The setting is stored before the wine screen opens, so the screen is built with the
        // simple bar instead of the four score spinners.
        SettingsPreferences.setUsingSimpleRating(true);
        WineActivity wine = addWine();
        assertEquals(View.GONE, wine.findViewById(R.id.container_default_rating).getVisibility());
        assertEquals(View.VISIBLE, wine.findViewById(R.id.container_simple_rating).getVisibility());
        SeekBar bar = wine.findViewById(R.id.seek_bar_simple_rating);
        // The screen pushes progress 0 back up to 1, and the label reads "1 points" with no
        // singular form.
        bar.setProgress(0);
        assertEquals(1, bar.getProgress());
        assertEquals("1 points", text(wine, R.id.txt_overall_rating));
        bar.setProgress(93);
        shadowOf(wine).clickMenuItem(R.id.action_save);
        settle();
        // The saved getScore(true) is the bar value, and the list row shows it as 93.
        assertEquals(93, AppBase.getWineDatabase().getNonDeletedWines().get(0).getScore(true));
        wine.onBackPressed();
        settle();
        assertEquals("93", rowTexts(0, R.id.txt_score).get(0));
    }

    // ---- helpers

    private WineActivity addWine() {
        // This replaces any earlier main screen in the field, then opens the new-wine screen
        // through the add button.
        main = start(MainActivity.class);
        main.findViewById(R.id.fab_add_wine).performClick();
        return (WineActivity) follow(main);
    }

    /**
     * The current main screen is reused, so later helpers that read main see the same list the row
     * was clicked in.
     */
    private WineActivity openRow(String name) {
        if (main == null) main = start(MainActivity.class);
        rowFor(main.findViewById(R.id.list_wines), name).performClick();
        return (WineActivity) follow(main);
    }

    /** Edits the name, presses back and picks the save dialog's button; the screen closes. */
    private void leaveEditing(WineActivity wine, String name, int button) {
        shadowOf(wine).clickMenuItem(R.id.action_edit);
        type(wine, R.id.field_name, name);
        wine.onBackPressed();
        settle();
        // Back on the save dialog itself must not close it, and the click below asserts that it is
        // still showing.
        dialog(wine, "saveWine").getDialog().onBackPressed();
        click(dialog(wine, "saveWine"), button);
        assertTrue(wine.isFinishing());
        settle();
    }

    /**
     * Creates a real empty file in the image directory, failing if the file already exists. It
     * then adds a matching WineImage to the open screen's list, marked as either added in this
     * edit or not.
     */
    private static File image(String name, boolean isNew, WineActivity wine) throws Exception {
        File file = new File(FileUtil.getImageDirectory(), name);
        assertTrue(file.createNewFile());
        WineImage image = new WineImage();
        image.setFileName(name);
        image.isNewImage = isNew;
        wine.getWineImages().add(image);
        return file;
    }

    /**
     * Inserts a wine flagged as pending approval directly, without a screen, and keeps the
     * returned row id on the object so tests can look it up.
     */
    private static Wine pending(String name) {
        Wine wine = new Wine();
        wine.setName(name);
        wine.setIsPendingApproval(1);
        wine.setRowId(AppBase.getWineDatabase().insertOrUpdateWineByRowId(wine));
        return wine;
    }

    /**
     * Values are spinner positions, set in color, nose, taste, finish order, and settle lets the
     * overall rating label update.
     */
    private static void scores(Activity a, int color, int nose, int taste, int finish) {
        int[] ids = {R.id.spinner_score_color, R.id.spinner_score_nose, R.id.spinner_score_taste, R.id.spinner_score_finish};
        int[] values = {color, nose, taste, finish};
        for (int i = 0; i < ids.length; i++) ((Spinner) a.findViewById(ids[i])).setSelection(values[i]);
        settle();
    }

    /** Lets the 200 ms row animations and the work after them finish. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        settle();
    }

    /**
     * Returns null when no fragment has that tag, so a caller then fails on the null.
     */
    private static DialogFragment dialog(FragmentActivity a, String tag) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void click(DialogFragment dialog, int id) {
        // Asserting first that the dialog is showing makes a hidden dialog fail here rather than
        // clicking a button no user could reach.
        assertTrue(dialog.getDialog().isShowing());
        dialog.getDialog().findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Row n is built anew from the adapter with no recycled view, so the texts reflect the
     * adapter's current data. Each id must name a TextView in that row.
     */
    private List<String> rowTexts(int n, int... ids) {
        ListView list = main.findViewById(R.id.list_wines);
        View row = list.getAdapter().getView(n, null, list);
        String[] out = new String[ids.length];
        for (int i = 0; i < ids.length; i++) out[i] = ((TextView) row.findViewById(ids[i])).getText().toString();
        return Arrays.asList(out);
    }

    /**
     * Scans rows in adapter order and returns the first whose name text matches; the
     * AssertionError names the missing wine.
     */
    private static View rowFor(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.txt_name)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + name);
    }
}
