/*
 * Drives wine searching in two ways. The first uses the search action on MainActivity's toolbar
 * and reads the list rows back through rows. The second runs WineSearchTask directly through
 * search, which hands it the wines with a clone of each and keeps the first list it reports. The
 * direct tests check which field a match is filed under, the order of those groups, trimming and
 * case, and which score the current rating mode lets a query match.
 */
package com.seltenix.wineNotesFREE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.seltenix.wineNotesFREE.activities.MainActivity;
import com.seltenix.wineNotesFREE.objects.Wine;
import com.seltenix.wineNotesFREE.preferences.Preferences;
import com.seltenix.wineNotesFREE.preferences.SettingsPreferences;
import com.seltenix.wineNotesFREE.tasks.WineSearchTask;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The list's search box, and WineSearchTask's matching rules. */
public class SearchTest extends AppTestCase {

    @Test
    public void searchShowsMatchesUnderHeadersAndClosingRestoresTheList() {
        storeWine("Syrah", "Guigal", "France", "Red");
        storeWine("Barolo", "Conterno", "Italy", "Red");
        storeWine("Chablis", "Fevre", "France", "White");
        // Alphabetical sort gives the restored list its first-letter headers, which the last
        // assertion checks.
        Preferences.putString("sort_preference", "Alphabetical");
        MainActivity main = start(MainActivity.class);
        ListView list = main.findViewById(R.id.list_wines);
        MenuItem search = ((Toolbar) main.findViewById(R.id.app_toolbar)).getMenu().findItem(R.id.action_search);

        search.expandActionView();
        SearchView box = (SearchView) search.getActionView();
        // With submit false only the text change runs the search; "fr" matches the country France
        // for Syrah and Chablis but nothing in Barolo.
        box.setQuery("fr", false);
        settle();
        assertEquals(Arrays.asList("Matched on Country: Chablis", "Matched on Country: Syrah"), rows(list));

        box.setQuery("zzz", false);
        settle();
        assertEquals(0, list.getAdapter().getCount());

        // Collapsing the action view ends the search and brings back all three wines under their
        // letter headers.
        search.collapseActionView();
        settle();
        assertEquals(Arrays.asList("B: Barolo", "C: Chablis", "S: Syrah"), rows(list));
    }

    @Test
    public void eachFieldMatchesCaseInsensitivelyOnceUnderTheFirstMatchingField() {
        List<Wine> wines = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            wines.add(new Wine());
            wines.get(i).setRowId(i);
        }
        wines.get(0).setCountry("Gabon");
        wines.get(1).setType("Kabinett");
        wines.get(2).getVarietals().put("Cabernet", "100");
        wines.get(3).setRegion("Arabia");
        wines.get(4).setAppellation("Saint-Jabin");
        wines.get(5).setWinery("ABBAYE");
        wines.get(6).setName("Abbot");
        wines.get(6).setCountry("Gabon");
        wines.get(7).setName("Merlot");
        wines.get(8).setVintage("ab12");

        // No field holds "aB " itself, so the trailing space must be dropped and case ignored for
        // any of these to match. Merlot and the empty tenth wine miss. Abbot also matches Gabon by
        // country but comes back once, under Name.
        List<Wine> found = search(wines, "aB ");
        // Groups follow field priority rather than row id: Name first, then down to Vintage, with
        // Country last.
        assertEquals(Arrays.asList("Name", "Winery", "Appellation", "Region", "Varietal", "Type", "Vintage", "Country"),
                found.stream().map(w -> w.sortedByType).collect(Collectors.toList()));
        assertEquals(Arrays.asList(6L, 5L, 4L, 3L, 2L, 1L, 8L, 0L),
                found.stream().map(Wine::getRowId).collect(Collectors.toList()));
        // The results are clones: the loaded wines stay unmarked. A blank query gives them all back.
        assertNull(wines.get(6).sortedByType);
        assertEquals(wines, search(wines, " "));
    }

    @Test
    public void scoreMatchesTheRatingModeInUse() {
        Wine wine = new Wine();
        wine.setColor("5");
        wine.setFinish("10");
        wine.setNose("15");
        wine.setTaste("13");
        wine.setSimpleScore(61);
        List<Wine> wines = Arrays.asList(wine);

        // The detail parts sum to 43 and the detailed score is 93, 50 more, just as 38 shows as 88
        // in SettingsTest; that detailed figure is what a query matches by default.
        assertEquals("Score", search(wines, "93").get(0).sortedByType);
        SettingsPreferences.setUsingSimpleRating(true);
        // Once simple rating is on, only the simple score 61 can match.
        assertEquals(0, search(wines, "93").size());
        assertEquals(1, search(wines, "61").size());
    }

    /** Runs the search task over the wines and their clones, as MainActivity does. */
    private static List<Wine> search(List<Wine> wines, String query) {
        List<Wine> clones = new ArrayList<>();
        for (Wine w : wines) clones.add(w.clone());
        List<List<Wine>> result = new ArrayList<>();
        // result::add collects every list the task reports, and only the first one is returned.
        new WineSearchTask(wines, clones, result::add).execute(query);
        settle();
        return result.get(0);
    }

    /** The rows as "header: name", or the name alone where no header shows. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convert view makes the adapter build a fresh row for each position, so one
            // row's header state cannot carry into the next.
            View row = list.getAdapter().getView(i, null, list);
            TextView header = row.findViewById(R.id.header);
            String name = ((TextView) row.findViewById(R.id.txt_name)).getText().toString();
            rows.add(header.getVisibility() == View.VISIBLE ? header.getText() + ": " + name : name);
        }
        return rows;
    }
}
