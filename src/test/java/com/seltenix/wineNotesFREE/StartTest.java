/*
 * Checks the two ways the app can start: a first start and a later one. On a first start
 * LandingActivity finishes at once and hands over to MainActivity, which shows the changelog
 * dialog and an empty list. A later start goes straight into MainActivity with one stored wine and
 * no changelog. Whether "previous_app_version" is stored is what separates the two cases.
 */
package com.seltenix.wineNotesFREE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.seltenix.wineNotesFREE.activities.LandingActivity;
import com.seltenix.wineNotesFREE.activities.MainActivity;
import com.seltenix.wineNotesFREE.preferences.Preferences;

import org.junit.Test;

/** The start, from LandingActivity to the main list, with the changelog on a first start. */
public class StartTest extends AppTestCase {

    @Test
    public void firstStartShowsEmptyListAndChangelog() {
        LandingActivity landing = start(LandingActivity.class);
        // The landing screen is already finishing after creation, so the main screen is reached
        // through the activity it launched.
        assertTrue(landing.isFinishing());
        MainActivity main = (MainActivity) follow(landing);

        assertEquals(View.VISIBLE, main.findViewById(R.id.container_empty).getVisibility());
        DialogFragment changelog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("key_changelog");
        assertNotNull(changelog);
        assertTrue(changelog.getDialog().isShowing());
        // The preloaded lookup tables come from the preload files.
        assertTrue(AppBase.getAutoCompleteDatabase().getAllCountries().length > 0);
        assertFalse(AppBase.getAutoCompleteDatabase().getAllDictionaryItems().isEmpty());
    }

    @Test
    public void laterStartShowsStoredWinesWithoutChangelog() {
        // Any stored previous version, even "1.0", marks a later start, so the changelog is
        // expected to stay closed.
        Preferences.putString("previous_app_version", "1.0");
        storeWine("Syrah", "Guigal", "France", "Red");

        MainActivity main = start(MainActivity.class);

        assertNull(main.getSupportFragmentManager().findFragmentByTag("key_changelog"));
        assertEquals(View.GONE, main.findViewById(R.id.container_empty).getVisibility());
        assertEquals(1, ((ListView) main.findViewById(R.id.list_wines)).getAdapter().getCount());
    }
}
