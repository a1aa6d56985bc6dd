/*
 * Tests sharing a wine's summary with another app. installMailApp runs before each test and
 * registers one fake activity that accepts text/html ACTION_SEND. chooseMail checks that the open
 * share dialog lists only that app, taps it, and returns the intent the activity then started. One
 * test shares a sparse wine from the main list's row menu. The other shares a fully filled wine
 * with one stored image from the wine screen.
 */
package com.seltenix.wineNotesFREE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.seltenix.wineNotesFREE.activities.MainActivity;
import com.seltenix.wineNotesFREE.edit.WineActivity;
import com.seltenix.wineNotesFREE.objects.Wine;
import com.seltenix.wineNotesFREE.objects.WineImage;
import com.seltenix.wineNotesFREE.preferences.Preferences;
import com.seltenix.wineNotesFREE.preferences.SettingsPreferences;
import com.seltenix.wineNotesFREE.utils.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/** Sharing a wine's HTML summary (and its images) with an app that takes text/html. */
public class ShareTest extends AppTestCase {

    /**
     * The fake app's component; chooseMail compares the started intent's component against it, so
     * the send is proven to reach the picked app.
     */
    private static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.Compose");

    /** Installs one app whose activity takes text/html sends. */
    @Before
    public void installMailApp() throws Exception {
        Preferences.putString("previous_app_version", "1.0");
        ShadowPackageManager pm = shadowOf(AppBase.ctx.getPackageManager());
        // This label is the text chooseMail expects in the dialog's only row.
        pm.addActivityIfNotPresent(MAIL).applicationInfo.nonLocalizedLabel = "Mail";
        // The filter matches ACTION_SEND only. The image test still expects this app listed and
        // then gets ACTION_SEND_MULTIPLE, so the dialog lists apps by this text/html send.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/html");
        pm.addIntentFilterForActivity(MAIL, filter);
    }

    /** Picks the only listed app in the open share dialog; returns what the activity then sent. */
    private static Intent chooseMail(Activity activity) {
        // The latest dialog is taken to be the share dialog the caller has just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list_share_options);
        // Exactly one row shows that the dialog lists nothing beyond the app installed in
        // installMailApp.
        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_share_name);
        assertEquals("Mail", name.getText().toString());
        list.performItemClick(null, 0, 0);
        // Picking an app must also close the dialog.
        assertFalse(dialog.isShowing());
        // If nothing was started, sent is null and the next line fails.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MAIL, sent.getComponent());
        return sent;
    }

    @Test
    public void rowMenuSharesTheSummaryWithBlankFieldsLeftOut() {
        // The second and third fields are blank, as the expected text shows: no origin section
        // appears.
        storeWine("Plain", "", "", "White");
        MainActivity main = start(MainActivity.class);
        ListView list = main.findViewById(R.id.list_wines);
        // The adapter builds a fresh view of row 0 and clicks its options button, which opens the
        // row's popup menu.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_wine_options).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener with the share item, as a tap on that item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_share));

        Intent sent = chooseMail(main);
        // With no images, the summary goes out as a single ACTION_SEND of text/html.
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/html", sent.getType());
        // No origin, acquired from, alcohol, price or notes: those lines and sections are left
        // out. The additional name is null, as for wines stored before that column existed.
        assertEquals("Wine Information\n\nPlain\n\nWhite\n\nRating: 50/100\n\n"
                + "Color: 0\nNose: 0\nTaste: 0\nFinish: 0\n\nAdditional Information\n\nTasted on: \n",
                sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void wineScreenSharesEverySectionAndTheImages() throws IOException {
        File image = new File(FileUtil.getImageDirectory(), "label.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 4x4 PNG is enough to give the wine a real image file to attach.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Wine wine = new Wine();
        wine.setName("Barolo");
        wine.setVintage("2015");
        wine.setType("Red");
        // The one-entry map is copied into a mutable, insertion-ordered map.
        wine.setVarietals(new java.util.LinkedHashMap<>(Collections.singletonMap("Nebbiolo", "100")));
        wine.setCountry("Italy");
        wine.setSimpleScore(93);
        wine.setAcquiredFrom("Shop");
        wine.setAlcoholPercentage("14");
        wine.setPrice("40.00");
        wine.setNotes("Tar and roses");
        WineImage wineImage = new WineImage();
        wineImage.setFileName(image.getName());
        wine.getWineImages().add(wineImage);
        // The row id from the insert is put back on the wine, because the screen below is opened
        // at that id.
        wine.setRowId(AppBase.getWineDatabase().insertOrUpdateWineByRowId(wine));
        // The currency sign prefixes the price line ("Price: €40.00"), and simple rating gives
        // "Rating: 93/100".
        SettingsPreferences.setCurrency("Euro", "€");
        SettingsPreferences.setUsingSimpleRating(true);

        // editMode false opens the wine for viewing; position carries the stored row id.
        WineActivity screen = start(WineActivity.class, new Intent(AppBase.ctx, WineActivity.class)
                .putExtra("editMode", false).putExtra("position", wine.getRowId()));
        shadowOf(screen).clickMenuItem(R.id.action_share);

        Intent sent = chooseMail(screen);
        // With images attached, the action becomes ACTION_SEND_MULTIPLE, and the read grant lets
        // the receiving app open the content URIs.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        ArrayList<Uri> streams = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        // The stream is a content URI of the app's provider under external_files. The next line
        // checks that the image was copied to that external location.
        assertEquals("content://com.seltenix.wineNotesFREE.provider/external_files/label.png", streams.get(0).toString());
        assertTrue(FileUtil.getExternalImage("label.png").isFile());
        String text = sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // Vintage and type share one line, and each varietal is printed with a percent sign.
        assertTrue(text, text.contains("Barolo\n\n2015 Red\nNebbiolo 100%\n\nOrigin\n\nItaly\n\nRating: 93/100\n"));
        assertTrue(text, text.contains("Acquired from: Shop\nAlcohol Percentage: 14%\nPrice: €40.00\n\nNotes\n\nTar and roses"));
    }
}
