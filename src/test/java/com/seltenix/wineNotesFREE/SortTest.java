/*
 * Tests how wines are ordered and grouped under headers. The first test drives the sort dialog on
 * the main screen: the chosen option is stored, the list is reloaded under headers, and cancel
 * changes nothing. The other tests call WineSorter.sortWines and WineSortHelper.getListWithHeaders
 * directly, through the headers helper, which mirrors the loader's two steps on clones. A wine
 * marked pending approval goes first under every option.
 */
package com.seltenix.wineNotesFREE;

import static com.seltenix.wineNotesFREE.SearchTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.seltenix.wineNotesFREE.activities.MainActivity;
import com.seltenix.wineNotesFREE.helpers.WineSortHelper;
import com.seltenix.wineNotesFREE.loaders.WineLoader;
import com.seltenix.wineNotesFREE.objects.Wine;
import com.seltenix.wineNotesFREE.preferences.Preferences;
import com.seltenix.wineNotesFREE.preferences.SettingsPreferences;
import com.seltenix.wineNotesFREE.utils.WineSorter;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sort dialog and the loader's order, and the rules of WineSorter and WineSortHelper. */
public class SortTest extends AppTestCase {

    @Test
    public void sortDialogStoresTheChoiceAndReloadsTheListUnderHeaders() throws ReflectiveOperationException {
        // Only the third wine is marked pending and saved again, so it should head the list under
        // its own header.
        storeWine("Syrah", "Guigal", "France", "Red");
        storeWine("Barolo", "Conterno", "Italy", "Red");
        Wine shared = storeWine("Zweigelt", "Umathum", "Austria", "Red");
        shared.setIsPendingApproval(1);
        AppBase.getWineDatabase().insertOrUpdateWineByRowId(shared);
        MainActivity main = start(MainActivity.class);
        // The loader's private cursor is read by reflection from loader 49, so the test can later
        // check that the reload closed it.
        Field cursor = WineLoader.class.getDeclaredField("cursor");
        cursor.setAccessible(true);
        Cursor firstLoads = (Cursor) cursor.get(main.getSupportLoaderManager().getLoader(49));

        Dialog dialog = openSortDialog(main);
        // With no stored choice, the dialog starts on date modified.
        assertTrue(((CompoundButton) dialog.findViewById(R.id.sort_date_modified)).isChecked());
        dialog.findViewById(R.id.sort_country).performClick();
        dialog.findViewById(R.id.sort_reversed).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        settle();
        // The pending wine comes first even when reversed; the others run Italy before France.
        List<String> byCountryReversed = Arrays.asList("Pending Wines: Zweigelt", "Italy: Barolo", "France: Syrah");
        assertEquals(byCountryReversed, rows(main.findViewById(R.id.list_wines)));
        // The reload closes the cursor it replaces, which also stops that cursor's watching.
        assertTrue(firstLoads.isClosed());

        // Cancel keeps the stored choice, which the dialog shows and a new start uses.
        dialog = openSortDialog(main);
        assertTrue(((CompoundButton) dialog.findViewById(R.id.sort_country)).isChecked());
        assertTrue(((CompoundButton) dialog.findViewById(R.id.sort_reversed)).isChecked());
        // Winery is clicked and then cancelled, so it must be neither stored nor applied.
        dialog.findViewById(R.id.sort_winery).performClick();
        dialog.findViewById(R.id.btn_cancel).performClick();
        settle();
        assertFalse(dialog.isShowing());
        // A fresh MainActivity loads with the stored country-reversed order, which shows that the
        // choice outlives the screen.
        assertEquals(byCountryReversed, rows(start(MainActivity.class).findViewById(R.id.list_wines)));
    }

    @Test
    public void sorterPutsPendingWinesFirstAndReverses() {
        Wine pending = wine("Zinfandel", 0);
        pending.setIsPendingApproval(1);
        // The lowercase "amarone" checks that alphabetical order ignores case.
        List<Wine> wines = new ArrayList<>(Arrays.asList(pending, wine("Barolo", 95), wine("amarone", 88)));

        WineSorter.sortWines(wines, Wine.SortOption.Alphabetical, false);
        // Not reversed, amarone comes before Barolo; the pending Zinfandel stays first in every
        // order.
        assertEquals("Zinfandel amarone Barolo", names(wines));
        WineSorter.sortWines(wines, Wine.SortOption.Alphabetical, true);
        assertEquals("Zinfandel Barolo amarone", names(wines));
        // Numbers (here the creation times) go highest first unless reversed.
        WineSorter.sortWines(wines, Wine.SortOption.Date_Created, false);
        // The creation times from wine() are 95 for Barolo and 88 for amarone, so Barolo leads;
        // Zinfandel's 0 does not move it from first.
        assertEquals("Zinfandel Barolo amarone", names(wines));
        WineSorter.sortWines(wines, Wine.SortOption.Date_Created, true);
        assertEquals("Zinfandel amarone Barolo", names(wines));
    }

    @Test
    public void everyWineFindsItsLetterOrRatingHeader() {
        // Simple rating makes the rating headers come from the simple score.
        SettingsPreferences.setUsingSimpleRating(true);
        List<Wine> wines = Arrays.asList(wine("Barolo", 100), wine("1er Cru", 42), wine("amarone", 7), wine("Brunello", 95));

        // Only the first wine of each letter gets a header, so Brunello has none. "1er Cru" starts
        // with a digit, so it goes last under "Other".
        assertEquals(Arrays.asList("A: amarone", "B: Barolo", "Brunello", "Other: 1er Cru"),
                headers(wines, Wine.SortOption.Alphabetical, false));
        // Ratings are grouped in tens: 95 goes to 90, 42 to 40, 7 to 0, and 100 stays 100. The
        // highest comes first unless reversed.
        assertEquals(Arrays.asList("100: Barolo", "90: Brunello", "40: 1er Cru", "0: amarone"),
                headers(wines, Wine.SortOption.Rating, false));
        assertEquals(Arrays.asList("0: amarone", "40: 1er Cru", "90: Brunello", "100: Barolo"),
                headers(wines, Wine.SortOption.Rating, true));
    }

    @Test
    public void gatheredHeadersFollowTheWinesAndDatesHaveNone() {
        Wine red = wine("Syrah", 90);
        red.setCountry("France");
        red.setWinery("Guigal");
        red.getVarietals().put("Syrah", "100");
        Wine white = wine("Chablis", 85);
        white.setType("White");
        white.setWinery("Fevre");
        white.setCountry("France");
        Wine red2 = wine("Barolo", 93);
        red2.setWinery("Conterno");
        red2.getVarietals().put("Nebbiolo", "100");
        List<Wine> wines = Arrays.asList(red, white, red2);

        // The two French wines share one header. Barolo has no country, so it goes last under
        // "Unspecified Country".
        assertEquals(Arrays.asList("France: Syrah", "Chablis", "Unspecified Country: Barolo"),
                headers(wines, Wine.SortOption.Country, false));
        // Syrah and Barolo have no type set here, yet both fall under Red.
        assertEquals(Arrays.asList("Red: Syrah", "Barolo", "White: Chablis"), headers(wines, Wine.SortOption.Type, false));
        // Reversed, Chablis, which has no varietal, comes first under "Unknown", and the varietal
        // names run from Z to A.
        assertEquals(Arrays.asList("Unknown: Chablis", "Syrah: Syrah", "Nebbiolo: Barolo"),
                headers(wines, Wine.SortOption.Varietal, true));
        assertEquals(Arrays.asList("Guigal: Syrah", "Fevre: Chablis", "Conterno: Barolo"),
                headers(wines, Wine.SortOption.Winery, true));
        // Date options get no headers. The order is highest creation time first: 93, 90, 85.
        assertEquals(Arrays.asList("Barolo", "Syrah", "Chablis"), headers(wines, Wine.SortOption.Date_Created, false));
    }

    @Test
    public void unknownSortTitleFallsBackToDateModified() {
        assertEquals(Wine.SortOption.Country, Wine.getSortOption("Country"));
        assertEquals(Wine.SortOption.Date_Modified, Wine.getSortOption(""));
        assertEquals(Wine.SortOption.Date_Modified, Wine.getSortOption(null));
        // The title must match exactly. A different case, an empty title or null all fall back to
        // date modified.
        assertEquals(Wine.SortOption.Date_Modified, Wine.getSortOption("country"));
    }

    private static Dialog openSortDialog(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_sort);
        // settle runs the menu action so the dialog fragment is added and shown before it is
        // looked up by its "sortList" tag.
        settle();
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("sortList")).getDialog();
    }

    /** A wine with the score as its simple rating and its creation time. */
    private static Wine wine(String name, int score) {
        Wine wine = new Wine();
        wine.setName(name);
        wine.setSimpleScore(score);
        // The score doubles as the creation time, so the date orders can be predicted from the
        // ratings.
        wine.setCreateTimeStamp(score);
        return wine;
    }

    private static String names(List<Wine> wines) {
        StringBuilder s = new StringBuilder();
        for (Wine w : wines) s.append(s.length() == 0 ? "" : " ").append(w.getName());
        return s.toString();
    }

    /** Sorts fresh copies of the wines as WineLoader does, as "header: name" or the name alone. */
    private static List<String> headers(List<Wine> wines, Wine.SortOption option, boolean reversed) {
        List<Wine> copies = new ArrayList<>();
        // Each call sorts and labels its own clones in a new list, so the caller's list and wines
        // are never changed from one call to the next.
        for (Wine w : wines) copies.add(w.clone());
        WineSorter.sortWines(copies, option, reversed);
        List<String> out = new ArrayList<>();
        for (Wine w : WineSortHelper.getListWithHeaders(copies, option, reversed))
            out.add(w.header == null ? w.getName() : w.header + ": " + w.getName());
        return out;
    }
}
