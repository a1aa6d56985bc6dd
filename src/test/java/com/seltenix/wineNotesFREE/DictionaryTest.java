package com.seltenix.wineNotesFREE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.seltenix.wineNotesFREE.activities.DictionaryActivity;
import com.seltenix.wineNotesFREE.activities.MainActivity;
import com.seltenix.wineNotesFREE.animation.SlideAnimation;
import com.seltenix.wineNotesFREE.objects.DictionaryItem;
import com.seltenix.wineNotesFREE.tasks.DictionarySearchTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The glossary, its expanding definitions and its search. */
public class DictionaryTest extends AppTestCase {

    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The words the screen shows, checking that a one-pixel-high divider separates each row. */
    private static List<String> words(DictionaryActivity screen) {
        LinearLayout container = screen.findViewById(R.id.container);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (i % 2 == 1) assertNull(child.findViewById(R.id.txt_word));
            else words.add(((TextView) child.findViewById(R.id.txt_word)).getText().toString());
        }
        assertTrue(container.getChildCount() == 0 || container.getChildCount() % 2 == 1);
        return words;
    }

    @Test
    public void glossaryExpandsAndFilters() {
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_dictionary);
        DictionaryActivity screen = (DictionaryActivity) follow(main);
        List<DictionaryItem> all = AppBase.getAutoCompleteDatabase().getAllDictionaryItems();
        List<String> allWords = words(screen);
        assertEquals(all.size(), allWords.size());
        assertEquals(all.get(1).getWord(), allWords.get(1));

        View row = ((LinearLayout) screen.findViewById(R.id.container)).getChildAt(2);
        TextView definition = row.findViewById(R.id.txt_definition);
        assertEquals(View.GONE, definition.getVisibility());
        row.performClick();
        wait(300);
        assertEquals(View.VISIBLE, definition.getVisibility());
        assertEquals(all.get(1).getDefinition(), definition.getText().toString());
        row.performClick();
        wait(300);
        assertEquals(View.GONE, definition.getVisibility());

        MenuItem search = ((Toolbar) screen.findViewById(R.id.app_toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        SearchView searchView = (SearchView) search.getActionView();
        searchView.setQuery("tannin", false);
        settle();
        List<String> found = words(screen);
        assertTrue(found.size() > 0 && found.size() < all.size());
        searchView.setQuery("zzzq", false);
        settle();
        assertEquals(0, words(screen).size());
        search.collapseActionView();
        settle();
        assertEquals(allWords, words(screen));
    }

    @Test
    public void aNewListReplacesRowsStillLoadingAndKeepsOpenDefinitionsOpen() {
        DictionaryActivity screen = start(DictionaryActivity.class);
        List<String> allWords = words(screen);
        LinearLayout container = screen.findViewById(R.id.container);
        container.getChildAt(2).performClick();
        wait(300);
        List<String> oak = new ArrayList<>();
        for (DictionaryItem item : search(AppBase.getAutoCompleteDatabase().getAllDictionaryItems(), "oak"))
            oak.add(item.getWord());

        MenuItem search = ((Toolbar) screen.findViewById(R.id.app_toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        SearchView searchView = (SearchView) search.getActionView();
        // Background steps wait in a queue, so the second result comes while the first one's rows still load.
        List<Runnable> queued = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        searchView.setQuery("tannin", false);
        queued.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        searchView.setQuery("oak", false);
        queued.remove(1).run();
        runAll(queued);
        assertEquals(oak, words(screen));

        search.collapseActionView();
        runAll(queued);
        assertEquals(allWords, words(screen));
        View row = container.getChildAt(2);
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_definition).getVisibility());
        assertTrue(row.isSelected());
    }

    private static void runAll(List<Runnable> queued) {
        while (!queued.isEmpty()) {
            queued.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static DictionaryItem item(String word, String definition) {
        DictionaryItem item = new DictionaryItem();
        item.setWord(word);
        item.setDefinition(definition);
        return item;
    }

    private static List<DictionaryItem> search(List<DictionaryItem> items, String query) {
        List<DictionaryItem> results = new ArrayList<>();
        new DictionarySearchTask(items, results::addAll).execute(query);
        settle();
        return results;
    }

    @Test
    public void searchMatchesWordOrDefinitionIgnoringCaseAndSpaces() {
        DictionaryItem tannic = item("Tannic", "Drying.");
        DictionaryItem oaky = item("Oaky", "Oak barrels give vanilla and TANNINS.");
        DictionaryItem body = item("Body", "The weight of the wine.");
        List<DictionaryItem> items = Arrays.asList(tannic, oaky, body);

        assertEquals(Arrays.asList(tannic, oaky), search(items, "  tANN "));
        assertEquals(Arrays.asList(body), search(items, "weight"));
        assertEquals(items, search(items, " "));
    }

    @Test
    public void slideShowsAnyViewNotVisibleAndHidesAVisibleOne() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView view = new TextView(parent.getContext());
        view.setText("Grassy");
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));

        view.setVisibility(View.INVISIBLE);
        SlideAnimation.startAnimation(view);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(0, view.getLayoutParams().height);
        wait(300);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view.getLayoutParams().height);

        SlideAnimation.startAnimation(view);
        assertEquals(View.VISIBLE, view.getVisibility());
        wait(300);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view.getLayoutParams().height);
    }
}
