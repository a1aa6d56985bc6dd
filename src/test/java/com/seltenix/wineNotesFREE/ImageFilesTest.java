package com.seltenix.wineNotesFREE;

import static com.seltenix.wineNotesFREE.ImagesTest.decode;
import static com.seltenix.wineNotesFREE.ImagesTest.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import com.seltenix.wineNotesFREE.edit.WineActivity;
import com.seltenix.wineNotesFREE.helpers.ImageCache;
import com.seltenix.wineNotesFREE.objects.Wine;
import com.seltenix.wineNotesFREE.objects.WineImage;
import com.seltenix.wineNotesFREE.utils.Constants;
import com.seltenix.wineNotesFREE.utils.FileUtil;
import com.seltenix.wineNotesFREE.utils.ImageUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/** The rules of image files: image order, scaled copies, rotation, EXIF orientation, file copy and move. */
public class ImageFilesTest extends AppTestCase {

    @Test
    public void removingAMiddleImageMovesOnlyTheLaterOnesUp() {
        Wine wine = ImagesTest.storeWineWithImages(Color.RED, Color.GREEN, Color.BLUE);
        WineActivity activity = ImagesTest.wineScreen(wine);
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        List<WineImage> images = activity.getWineImages();
        String red = images.get(0).getFileName(), blue = images.get(2).getFileName();
        activity.findViewById(R.id.container_thumbnails).findViewById(1).performClick();
        settle();

        ImagesTest.imageMenu(activity, R.id.action_remove_image);
        assertEquals(2, images.size());
        assertEquals(red, images.get(0).getFileName());
        assertEquals(0, images.get(0).getOrder());
        assertEquals(blue, images.get(1).getFileName());
        assertEquals(1, images.get(1).getOrder());
        // The selection moves to the previous image; a stored image's file stays until the wine is saved.
        assertEquals(Color.RED, ImagesTest.mainColor(activity));
        assertTrue(new File(FileUtil.getImageDirectory(), wine.getWineImages().get(1).getFileName()).isFile());
    }

    @Test
    public void getBitmapScalesDownOnceAndReusesTheScaledCopy() throws IOException {
        String name = "IMG_" + System.nanoTime() + ".jpg";
        File source = new File(FileUtil.getImageDirectory(), name);
        File scaled = new File(FileUtil.getImageDirectory(), "default_" + name);
        jpeg(source, 800, 400, Color.RED);

        // Halving stops before a side would fall to the asked size or below it: 800x400 for 100x100 gives 400x200.
        Bitmap bitmap = ImageUtil.getBitmap(name, "default_" + name, 100, 100);
        assertEquals("no stream left open", 0, openDescriptors(source));
        assertEquals(400, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
        assertSame(bitmap, ImageCache.getBitmapFromMemCache("default_" + name));
        assertEquals(400, decode(scaled).getWidth());

        // With the source gone, the scaled copy on disk still serves; deleting the image takes both.
        assertTrue(source.delete());
        ImageCache.purgeCache();
        assertEquals(400, ImageUtil.getBitmap(name, "default_" + name, 100, 100).getWidth());
        ImageUtil.deleteImageFromInternalStorage(name);
        assertFalse(scaled.exists());
        assertNull(ImageUtil.getBitmap(name, "default_" + name, 100, 100));
    }

    /** How many of this process's open file descriptors point at the file. */
    private static int openDescriptors(File file) throws IOException {
        int count = 0;
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    if (Files.readSymbolicLink(fd).equals(file.getCanonicalFile().toPath())) count++;
                } catch (IOException closedMeanwhile) {
                    // the listing's own descriptor is gone once read
                }
            }
        }
        return count;
    }

    @Test
    public void aTintStaysOnItsOwnDrawable() {
        Drawable red = ImageUtil.getAndColorDrawable(R.drawable.image_wine_default, Color.RED);
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), red.getColorFilter());
        // The resource itself, as setImageResource shows it, stays untinted.
        assertNull(RuntimeEnvironment.getApplication().getDrawable(R.drawable.image_wine_default).getColorFilter());
    }

    @Test
    public void rotationTurnsTheFileClockwiseWithinTheSizeLimit() throws IOException {
        // A 320x480 screen allows 960 pixels a side: a 2000x1000 image is decoded at half size.
        Constants.DEVICE_WIDTH = 320;
        Constants.DEVICE_HEIGHT = 480;
        String name = "IMG_" + System.nanoTime() + ".jpg";
        File file = new File(FileUtil.getImageDirectory(), name);
        jpeg(file, 2000, 1000, Color.RED, Color.BLUE);
        File thumbnail = new File(FileUtil.getImageDirectory(), "thumbnail_" + name);
        jpeg(thumbnail, 10, 10, Color.BLUE);

        assertFalse(ImageUtil.rotateImage(name, 0));
        assertEquals(2000, decode(file).getWidth());
        assertTrue(ImageUtil.rotateImage(name, 90));
        Bitmap turned = decode(file);
        assertEquals(500, turned.getWidth());
        assertEquals(1000, turned.getHeight());
        // The left half is now on top; the stale scaled copy is gone.
        assertEquals(Color.RED, ImagesTest.pure(turned.getPixel(250, 100)));
        assertEquals(Color.BLUE, ImagesTest.pure(turned.getPixel(250, 900)));
        assertFalse(thumbnail.exists());
    }

    @Test
    public void orientationComesFromTheCamerasExifTag() throws IOException {
        String name = "IMG_" + System.nanoTime() + ".jpg";
        File file = new File(FileUtil.getImageDirectory(), name);
        jpeg(file, 60, 40, Color.RED);
        assertEquals(0, ImageUtil.getImageOrientation(name));
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        assertEquals(90, ImageUtil.getImageOrientation(name));
        assertEquals(0, ImageUtil.getImageOrientation("missing.jpg"));
    }

    @Test
    public void fileCopyAndMove() throws IOException {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File src = new File(dir, "src.jpg"), dst = new File(FileUtil.getImageDirectory(), "dst.jpg");
        jpeg(src, 60, 40, Color.RED);
        byte[] bytes = Files.readAllBytes(src.toPath());

        // A copy over a longer file leaves exactly the source's bytes.
        Files.write(dst.toPath(), new byte[bytes.length * 2]);
        assertTrue(FileUtil.copyFile(src, dst));
        assertEquals(bytes.length, dst.length());
        assertTrue(dst.delete());

        assertTrue(FileUtil.moveFile(src, dst));
        assertFalse(src.exists());
        assertEquals(bytes.length, Files.readAllBytes(dst.toPath()).length);
        // A missing source, or a target in a missing folder, fails without making a file.
        assertFalse(FileUtil.moveFile(src, new File(dir, "other.jpg")));
        assertFalse(new File(dir, "other.jpg").exists());
        assertFalse(FileUtil.copyFile(dst, new File(dir, "none/dst.jpg")));
    }
}
