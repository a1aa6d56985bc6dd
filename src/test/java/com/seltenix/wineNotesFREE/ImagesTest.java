package com.seltenix.wineNotesFREE;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.seltenix.wineNotesFREE.activities.MainActivity;
import com.seltenix.wineNotesFREE.activities.ViewImageActivity;
import com.seltenix.wineNotesFREE.customviews.CustomViewPager;
import com.seltenix.wineNotesFREE.edit.WineActivity;
import com.seltenix.wineNotesFREE.objects.Wine;
import com.seltenix.wineNotesFREE.objects.WineImage;
import com.seltenix.wineNotesFREE.preferences.Preferences;
import com.seltenix.wineNotesFREE.utils.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Wine images from the camera and the gallery, the image menu, the viewer, save and discard. */
public class ImagesTest extends AppTestCase {

    private static final String[] ALL = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** A phone has its external storage mounted; Robolectric starts with it removed. */
    @Before
    public void mountExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void cameraAndGalleryAddImagesThatStayWithTheSavedWine() throws IOException {
        grant(true);
        WineActivity activity = wineScreen(null);

        // The camera gets a FileProvider URI of a file in the external folder, and writes the shot there.
        activity.findViewById(R.id.btn_add_image).performClick();
        clickInDialog(activity, "imageOptions", R.id.btn_capture_new);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        String shotName = camera.intent.getStringExtra("fileName");
        File shot = FileUtil.getExternalImage(shotName);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(FileProvider.getUriForFile(activity, "com.seltenix.wineNotesFREE.provider", shot), output);
        jpeg(shot, 60, 40, Color.RED);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        settle();
        assertFalse(shot.exists());
        assertTrue(new File(FileUtil.getImageDirectory(), shotName).isFile());
        assertEquals(Color.RED, mainColor(activity));

        // The picker hands back a file URI, then a content URI; each is copied into the image folder.
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        jpeg(picked, 40, 60, Color.BLUE);
        pick(activity, Uri.fromFile(picked));
        File gallery = new File(activity.getCacheDir(), "gallery.jpg");
        jpeg(gallery, 40, 40, Color.GREEN);
        Uri media = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(media, new FileInputStream(gallery));
        pick(activity, media);

        List<WineImage> images = activity.getWineImages();
        assertEquals(3, images.size());
        assertEquals(picked.length(), new File(FileUtil.getImageDirectory(), images.get(1).getFileName()).length());
        assertEquals(Color.GREEN, mainColor(activity));
        // Three thumbnails show their images, and no plus tile is offered at three images.
        LinearLayout thumbnails = activity.findViewById(R.id.container_thumbnails);
        assertEquals(3, thumbnails.getChildCount());
        assertNull(thumbnails.findViewById(R.id.btn_add_image));
        assertEquals(Color.BLUE, shownColor((ImageView) thumbnails.findViewById(1)));
        thumbnails.findViewById(0).performClick();
        settle();
        assertEquals(Color.RED, mainColor(activity));

        shadowOf(activity).clickMenuItem(R.id.action_save);
        Wine stored = AppBase.getWineDatabase().getWineByRowId(1);
        assertEquals(3, stored.getWineImages().size());
        assertEquals(shotName, stored.getFirstImage());

        // The list row shows the first image.
        Preferences.putString("previous_app_version", "1.0");
        MainActivity main = start(MainActivity.class);
        ListView list = main.findViewById(R.id.list_wines);
        View row = list.getAdapter().getView(0, null, list);
        settle();
        assertEquals(Color.RED, shownColor((ImageView) row.findViewById(R.id.image_wine)));
    }

    @Test
    public void aRecycledListRowShowsOnlyItsNewWinesPicture() {
        storeWineWithImages(Color.RED);
        Wine blue = storeWineWithImages(Color.BLUE);
        MainActivity main = start(MainActivity.class);
        ListView list = main.findViewById(R.id.list_wines);
        int second = ((Wine) list.getAdapter().getItem(1)).getFirstImage().equals(blue.getFirstImage()) ? Color.BLUE : Color.RED;

        // The row's first load waits in a queue and finishes after the load for the wine it now shows.
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        View row = list.getAdapter().getView(0, null, list);
        list.getAdapter().getView(1, row, list);
        loads.get(1).run();
        loads.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second, shownColor((ImageView) row.findViewById(R.id.image_wine)));
    }

    @Test
    public void withoutPermissionsTheRequestGoesOutAndItsAnswerIsHandled() {
        WineActivity activity = wineScreen(null);
        int[] granted = new int[3]; // PERMISSION_GRANTED is 0

        // Capture new asks for the camera and storage (code 2); once granted, the camera starts.
        activity.findViewById(R.id.btn_add_image).performClick();
        clickInDialog(activity, "imageOptions", R.id.btn_capture_new);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, startedAction(activity)); // no camera or picker
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(ALL, request.requestedPermissions);
        grant(true);
        activity.onRequestPermissionsResult(2, ALL, granted);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, startedAction(activity));

        // Choose existing asks for storage (code 1); a refusal says so, a grant shows the options again.
        grant(false);
        activity = wineScreen(null); // an activity has one request out at a time
        activity.findViewById(R.id.btn_add_image).performClick();
        clickInDialog(activity, "imageOptions", R.id.btn_choose_existing);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, startedAction(activity)); // no camera or picker
        request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{ALL[1], ALL[2]}, request.requestedPermissions);
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, 0});
        assertEquals(activity.getString(R.string.txt_permission_denied), toast());
        grant(true);
        activity.onRequestPermissionsResult(1, request.requestedPermissions, granted);
        clickInDialog(activity, "imageOptions", R.id.btn_choose_existing);
        assertEquals(Intent.ACTION_PICK, startedAction(activity));
    }

    @Test
    public void imageMenuRotatesSetsAsMainAndRemoves() throws IOException {
        Wine wine = storeWineWithImages(Color.RED, Color.GREEN, Color.BLUE);
        WineActivity activity = wineScreen(wine);
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        settle();
        LinearLayout thumbnails = activity.findViewById(R.id.container_thumbnails);
        assertEquals(3, thumbnails.getChildCount());
        List<WineImage> images = activity.getWineImages();
        String red = images.get(0).getFileName(), green = images.get(1).getFileName(), blue = images.get(2).getFileName();

        // Set as main puts the shown image first and the ones before it one later.
        thumbnails.findViewById(2).performClick();
        settle();
        imageMenu(activity, R.id.action_set_as_main);
        assertEquals(blue, images.get(0).getFileName());
        assertEquals(red, images.get(1).getFileName());
        assertEquals(green, images.get(2).getFileName());
        for (int i = 0; i < 3; i++) assertEquals(i, images.get(i).getOrder());
        assertEquals(Color.BLUE, mainColor(activity));

        // Rotate turns the shown image's file by 90 degrees.
        imageMenu(activity, R.id.action_rotate_image);
        Bitmap turned = decode(new File(FileUtil.getImageDirectory(), blue));
        assertEquals(40, turned.getWidth());
        assertEquals(60, turned.getHeight());

        // Remove drops the shown image; the later ones move up and the plus tile comes back.
        imageMenu(activity, R.id.action_remove_image);
        assertEquals(2, images.size());
        assertEquals(red, images.get(0).getFileName());
        assertEquals(1, images.get(1).getOrder());
        assertNotNull(thumbnails.findViewById(R.id.btn_add_image));
        assertEquals(Color.RED, mainColor(activity));
        shadowOf(activity).clickMenuItem(R.id.action_save);
        Wine stored = AppBase.getWineDatabase().getWineByRowId(wine.getRowId());
        assertEquals(red, stored.getFirstImage());
        assertEquals(2, stored.getWineImages().size());
    }

    @Test
    public void mainImageOpensTheViewerWhichPagesAndZooms() {
        Wine wine = storeWineWithImages(Color.RED, Color.GREEN, Color.BLUE);
        WineActivity activity = wineScreen(wine);
        activity.findViewById(R.id.container_thumbnails).findViewById(1).performClick();
        settle();
        activity.findViewById(R.id.image_main).performClick();
        ViewImageActivity viewer = (ViewImageActivity) follow(activity);
        CustomViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.GREEN, shownColor(page(pager)));

        // A swipe pages on to the next image.
        touch(pager, new float[]{250}, new float[]{150}, new float[]{50});
        assertEquals(2, pager.getCurrentItem());
        // Robolectric draws no frames, so the page's scroll animation is run here.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pager.computeScroll();
        }
        ImageView image = page(pager);
        assertEquals(Color.BLUE, shownColor(image));

        // A pinch zooms in; then a drag moves the image and the page stays.
        float fitted = matrix(image)[Matrix.MSCALE_X];
        touch(pager, new float[]{150, 170}, new float[]{100, 220}, new float[]{60, 260});
        float[] zoomed = matrix(image);
        assertTrue(zoomed[Matrix.MSCALE_X] > fitted * 2);
        touch(pager, new float[]{50}, new float[]{150}, new float[]{250});
        assertEquals(2, pager.getCurrentItem());
        assertEquals(zoomed[Matrix.MTRANS_X] + 200, matrix(image)[Matrix.MTRANS_X], 1);
    }

    @Test
    public void discardDeletesOnlyTheImagesAddedInThatEdit() throws IOException {
        grant(true);
        Wine wine = storeWineWithImages(Color.RED);
        WineActivity activity = wineScreen(wine);
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        jpeg(picked, 40, 60, Color.BLUE);
        pick(activity, Uri.fromFile(picked));
        File kept = new File(FileUtil.getImageDirectory(), wine.getFirstImage());
        File added = new File(FileUtil.getImageDirectory(), activity.getWineImages().get(1).getFileName());
        File addedThumbnail = new File(FileUtil.getImageDirectory(), "thumbnail_" + added.getName());
        assertTrue(added.isFile() && addedThumbnail.isFile());

        activity.onBackPressed();
        clickInDialog(activity, "saveWine", R.id.btn_discard);
        assertTrue(activity.isFinishing());
        assertFalse(added.exists() || addedThumbnail.exists());
        assertTrue(kept.isFile());
        assertEquals(1, AppBase.getWineDatabase().getWineByRowId(wine.getRowId()).getWineImages().size());
    }

    @Test
    public void failedShotsAndPicksAddNoImage() {
        grant(true);
        WineActivity activity = wineScreen(null);
        String failedCopy = activity.getString(R.string.failed_to_copy_to_internal);

        // The camera answers OK without having written the file.
        activity.findViewById(R.id.btn_add_image).performClick();
        clickInDialog(activity, "imageOptions", R.id.btn_capture_new);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        settle();
        assertEquals(failedCopy, toast());

        // The picked file cannot be read.
        pick(activity, Uri.fromFile(new File(activity.getCacheDir(), "gone.jpg")));
        assertEquals(failedCopy, toast());
        assertTrue(activity.getWineImages().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.image_progress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_add_image).getVisibility());
    }

    // --- helpers ---------------------------------------------------------------------------------

    /** The wine screen of a stored wine, or of a new wine (null) in edit mode. */
    static WineActivity wineScreen(Wine wine) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WineActivity.class);
        return start(WineActivity.class, wine == null ? intent.putExtra("editMode", true)
                : intent.putExtra("position", wine.getRowId()));
    }

    private static void grant(boolean granted) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ALL);
    }

    static int mainColor(WineActivity activity) {
        return shownColor((ImageView) activity.findViewById(R.id.image_main));
    }

    /** Writes a JPEG as a camera or a gallery app would, in upright stripes of the colours from the left. */
    static void jpeg(File file, int width, int height, int... colors) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < colors.length; i++) for (int x = i * width / colors.length; x < (i + 1) * width / colors.length; x++)
            for (int y = 0; y < height; y++) bitmap.setPixel(x, y, colors[i]);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    static Bitmap decode(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** The colour in the middle of the bitmap an image view shows. */
    static int shownColor(ImageView view) {
        Drawable drawable = view.getDrawable();
        assertTrue("no bitmap shown", drawable instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return pure(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    /** The colour rounded to pure channels, as JPEG shifts them a little. */
    static int pure(int c) {
        return Color.rgb(Color.red(c) > 127 ? 255 : 0, Color.green(c) > 127 ? 255 : 0, Color.blue(c) > 127 ? 255 : 0);
    }

    /** Stores a wine with one 60x40 JPEG of each colour in the image folder, in that order. */
    static Wine storeWineWithImages(int... colors) {
        Wine wine = new Wine();
        wine.setName("Syrah");
        for (int i = 0; i < colors.length; i++) {
            WineImage image = new WineImage();
            image.setFileName("IMG_" + System.nanoTime() + ".jpg");
            image.setOrder(i);
            try {
                jpeg(new File(FileUtil.getImageDirectory(), image.getFileName()), 60, 40, colors[i]);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            wine.getWineImages().add(image);
        }
        wine.setRowId(AppBase.getWineDatabase().insertOrUpdateWineByRowId(wine));
        return wine;
    }

    private static String startedAction(Activity activity) {
        return shadowOf(activity).getNextStartedActivityForResult().intent.getAction();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_message)).getText().toString();
    }

    static void imageMenu(WineActivity activity, int item) {
        activity.findViewById(R.id.btn_image_options).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        settle();
    }

    private static float[] matrix(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values;
    }

    /** The image view of the pager's current page. */
    private static ImageView page(CustomViewPager pager) {
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return fragment.getView().findViewById(R.id.image);
    }

    /** A gesture at y 200: each step gives each finger's x; they go down at the first step and lift at the last. */
    private static void touch(View target, float[]... steps) {
        int n = steps[0].length, last = steps.length - 1;
        List<int[]> events = new ArrayList<>(); // action, fingers, step
        for (int p = 0; p < n; p++) events.add(new int[]{p == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN | p << 8, p + 1, 0});
        for (int s = 1; s <= last; s++) events.add(new int[]{MotionEvent.ACTION_MOVE, n, s});
        for (int p = n - 1; p >= 0; p--) events.add(new int[]{p == 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP | p << 8, p + 1, last});
        long down = SystemClock.uptimeMillis(), time = down;
        for (int[] e : events) {
            MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[e[1]];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[e[1]];
            for (int p = 0; p < e[1]; p++) {
                props[p] = new MotionEvent.PointerProperties();
                props[p].id = p;
                coords[p] = new MotionEvent.PointerCoords();
                coords[p].x = steps[e[2]][p];
                coords[p].y = 200;
            }
            time += 20;
            target.dispatchTouchEvent(MotionEvent.obtain(down, time, e[0], e[1], props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        settle();
    }

    private static void clickInDialog(WineActivity activity, String tag, int id) {
        settle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " not shown", dialog);
        dialog.getDialog().findViewById(id).performClick();
        settle();
    }

    /** Opens the image options from the plus tile or the add button and answers the picker with the URI. */
    private static void pick(WineActivity activity, Uri uri) {
        LinearLayout thumbnails = activity.findViewById(R.id.container_thumbnails);
        View add = thumbnails.getChildCount() > 0 ? thumbnails.findViewById(R.id.btn_add_image)
                : activity.findViewById(R.id.btn_add_image);
        add.performClick();
        clickInDialog(activity, "imageOptions", R.id.btn_choose_existing);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
    }
}
