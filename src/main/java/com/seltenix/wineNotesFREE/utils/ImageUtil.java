/*
 * Loads, scales, rotates, captures and removes the JPEG images kept in the app's image directory,
 * and builds small drawables from text or tinted resources. Reading a bitmap is a two-pass decode:
 * decodeSampledBitmap first reads the bounds, then decodes at the power-of-two sample size from
 * calculateInSampleSize. getBitmap reuses a scaled copy on disk if one decodes, otherwise
 * createScaledBitmap decodes the source and writes the copy; either way the result goes into
 * ImageCache under the scaled name. rotateImage caps the size through resizeImageIfNeeded,
 * overwrites the original file, then deletes the "thumbnail_" and "default_" copies and purges the
 * cache so later getBitmap calls rebuild from the new pixels. Camera capture writes into external
 * storage, and the move and copy helpers carry files between that directory and the image
 * directory.
 */
package com.seltenix.wineNotesFREE.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.seltenix.wineNotesFREE.AppBase;
import com.seltenix.wineNotesFREE.helpers.ImageCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ImageUtil
{

	/* Locate previously scaled image. If not found, scale the source image. The result is added to the LRU cache. */
	public static Bitmap getBitmap(String sourceFileName, String scaledFileName, int w, int h) {
		// Both names are plain file names resolved inside the image directory. A scaled file that
		// exists but fails to decode leaves this null, so the code falls through and rebuilds it
		// from the source, overwriting that file.
		Bitmap scaledBitmap = null;
		File f = new File(FileUtil.getImageDirectory(), scaledFileName);
		if (f.exists() && !f.isDirectory())
			scaledBitmap = decodeSampledBitmap(FileUtil.getImageDirectory() + "/" + scaledFileName, w, h);

		if (scaledBitmap != null) {
			// The cache key is the scaled file name, so each scaled variant of one source has its
			// own cache entry.
			ImageCache.addBitmapToMemoryCache(scaledFileName, scaledBitmap);
			LogUtil.logI("Found previously scaled image");
			return scaledBitmap;
		} else {
			scaledBitmap = createScaledBitmap(sourceFileName, FileUtil.getImageDirectory() + "/" + scaledFileName, w, h);
			if (scaledBitmap != null) {
				ImageCache.addBitmapToMemoryCache(scaledFileName, scaledBitmap);
				LogUtil.logI("Created new image");
				return scaledBitmap;
			}
		}
		// Reached only when neither the scaled file nor the source yields a bitmap.
		return null;
	}

	/**
	 * Scales the bitmap and stores to internal storage
	 * @param sourceFilename The filename of the image to rescale
	 * @param destFilepath The full path to the destination file
	 * @param bw Bitmap width
	 * @param bh Bitmap height
	 *
	 * @return Created bitmap or null if not
	 */
	private static Bitmap createScaledBitmap(String sourceFilename, String destFilepath, int bw, int bh)
	{
		// Unlike destFilepath, the source is a bare name that gets prefixed with the image
		// directory here.
		String filepath = FileUtil.getImageDirectory() + "/" + sourceFilename;
		File f = new File(filepath);

		if (f.exists() && !f.isDirectory())
		{
			try
			{
				// Sampling only divides by powers of two, so the bitmap can be larger than bw by
				// bh. It is written at full JPEG quality and returned as is.
				Bitmap immutableBitmap = decodeSampledBitmap(filepath, bw, bh);
				if (immutableBitmap != null)
                    if (writeStreamToJPEG(destFilepath, immutableBitmap, 100))
                        return immutableBitmap;
			}

			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}


    /**
     * The argument is resolved inside the image directory. EXIF rotate 90, 180 and 270 map to
     * those degrees. Every other tag value, including the mirrored ones, gives 0, as do a null or
     * empty name, a missing file and a read error.
     */
    public static int getImageOrientation(String fullPath) {
        int rotation = 0;

        if (fullPath != null && !fullPath.isEmpty()) {
            try {
                File f = new File(FileUtil.getImageDirectory().getPath(), fullPath);
                if (f.exists() && !f.isDirectory()) {
                    ExifInterface ei = new ExifInterface(f.getPath());
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotation = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotation = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotation = 270;
                            break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return rotation;
    }

	/* --- Here are our magic numbers. Approximate max rotate image size. -----------------------*/

	public static int getMaxDimensionForDevice()
	{
		// Twice the longer screen side, so a 1080 by 2340 screen gives 4680.
		return 2* (Constants.DEVICE_HEIGHT > Constants.DEVICE_WIDTH ? Constants.DEVICE_HEIGHT : Constants.DEVICE_WIDTH);
	}

	public static int getMaxDimensionForImage()
	{
		// The smaller of 1920 and the device value. With the 4680 above the limit is 1920, and
		// only a screen whose longer side is under 960 lowers it.
		return 1920 > getMaxDimensionForDevice() ? getMaxDimensionForDevice() : 1920; // whichever is smaller
	}

	public static Bitmap resizeImageIfNeeded(String fileName)
	{
		String filepath = FileUtil.getImageDirectory() + "/" + fileName;
		Bitmap bitmap = null;

		try {
			boolean isLandscape;
			int newWidth;
			int newHeight;

			// If the file cannot be opened the result is -1 by -1, which never exceeds the limit,
			// so no new dimensions are computed.
			Dimens dimens = getBitmapDimensions(filepath);
			LogUtil.logR("Image Dimensions are " + new Gson().toJson(dimens));
			newWidth = dimens.width;
			newHeight = dimens.height;

			// The longer side is tested against the limit. Landscape keeps its ratio by fixing the
			// width: 4000x3000 with a limit of 1920 gives 0.75 and 1920x1440. A square image takes
			// the portrait branch.
			isLandscape = newWidth > newHeight;
			// Check if image is too large
			if (Math.max(dimens.width, dimens.height) > getMaxDimensionForImage()) {
				LogUtil.logR("Image is too large. Reducing dimensions...");
				if (isLandscape) {
					float aspectRatio = (float) dimens.height / (float) dimens.width;
					LogUtil.logR("Aspect ratio is: " + aspectRatio);
					newWidth = getMaxDimensionForImage();
					newHeight = (int) (newWidth * aspectRatio);
				} else {
					float aspectRatio = (float) dimens.width / (float) dimens.height;
					LogUtil.logR("Aspect ratio is: " + aspectRatio);
					newHeight = getMaxDimensionForImage();
					newWidth = (int) (newHeight * aspectRatio);
				}
				LogUtil.logR("New dimensions are: " + new Gson().toJson(new Dimens(newWidth, newHeight)));
			}

			// The target is only a floor for sampling. A 4000x3000 target of 1920x1440 halves to
			// 2000x1500, which passes the loop once for a sample of 2, so the decode is 2000x1500,
			// still above the limit.
			bitmap = decodeSampledBitmap(filepath, newWidth, newHeight);
		} catch (java.lang.OutOfMemoryError e) {
			// decodeSampledBitmap catches its own OutOfMemoryError, so this covers the bounds read
			// and the logging.
			return null;
		}

		return bitmap;
	}

	/* returns true on success */
	public static boolean rotateImage(String filename, int orientation)
	{
		// Zero or a negative angle leaves the file untouched and reports false.
		if (orientation > 0) {
			LogUtil.logR("Going to attempt to rotate image " + orientation + " degrees");
			try {
				// The rotation starts from the size-capped decode, so an oversized original is
				// replaced by a smaller image.
				Bitmap resizedBitmap = resizeImageIfNeeded(filename);
				if (resizedBitmap != null) {
					// The rotated JPEG is written over this original file. Bitmap.compress writes
					// no EXIF tag, so a later getImageOrientation on it reads 0 and the image is
					// not turned twice.
					String filepath = FileUtil.getImageDirectory() + "/" + filename;

					// Matrix
					Matrix matrix = new Matrix();
					matrix.postRotate(orientation);

					// Start rotate
					Bitmap rotatedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true);
					LogUtil.logR("Image rotated. Dimensions are: " + new Gson().toJson(new Dimens(rotatedBitmap.getWidth(), rotatedBitmap.getHeight())) + " Attempting to output result...");

					// Write to file
					writeStreamToJPEG(filepath, rotatedBitmap, 100);

					LogUtil.logR("Successfully rotated image.");

					// Scaled copies and cached bitmaps still hold the old orientation, so they are
					// removed and the next getBitmap rebuilds them.
					deleteScaledVersionsOfImage(filename);
					ImageCache.purgeCache();
					return true;
				}
			} catch (java.lang.OutOfMemoryError | IOException e) {
				e.printStackTrace();
				LogUtil.logR("Failed to rotate image " + e.getMessage());
			}
		}
		return false;
	}

	/**
	 * Returns false only for a null path or bitmap. Open and write errors surface as IOException
	 * to the caller.
	 */
	private static boolean writeStreamToJPEG(final String filepath, final Bitmap bitmap, int quality) throws IOException
	{
		if (filepath != null && bitmap != null)
		{
			FileOutputStream fos = new FileOutputStream(filepath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.close();
			return true;
		}
		return false;
	}

	/**
	 * Two passes are needed: the bounds-only pass fills outWidth and outHeight without allocating
	 * pixels, and the sample size is chosen from them. Each pass opens its own stream because the
	 * first one has been read. Any exception or OutOfMemoryError becomes null, so a missing or
	 * undecodable file reads as null to all callers.
	 */
	private static Bitmap decodeSampledBitmap(String filepath, int reqWidth, int reqHeight)
	{
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try (FileInputStream in = new FileInputStream(filepath)) {
				BitmapFactory.decodeStream(in, null, options);
			}

			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			options.outHeight = reqHeight;
			options.outWidth = reqWidth;
			options.inJustDecodeBounds = false;
			try (FileInputStream in = new FileInputStream(filepath)) {
				return BitmapFactory.decodeStream(in, null, options);
			}
		}
		catch (java.lang.OutOfMemoryError | java.lang.Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	// returns sampled down bitmap size. This is an integer in a divisor sequence, 1,2,4,8,16,32,etc.
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
		// Starts at 1, so an image already within both requested sides decodes at full size.
		int inSampleSize = 1;
		int height = options.outHeight;
		int width = options.outWidth;

		if (height > reqHeight || width > reqWidth)
		{

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// The sample keeps doubling while both sides would stay above the request, so the
			// decoded sides stay at or above it. For 4032x3024 with 400x300 the halves 2016x1512
			// pass at 1, 2 and 4, and at 8 give 252, which is not above 400, so the result is 8
			// and the decode is 504x378.
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth)
			{
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
	/*------------------------------------------------------------------------------------------*/

	/* --- Camera ------------------------------------------------------------------------------*/
	public static String generateFileName()
	{
		return "IMG_" + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * Returns the given file name whether or not the camera starts, so the caller keeps the name
	 * it expects the photo under. The file sits in the external storage directory that
	 * moveExternalImageToInternal reads from under the same name.
	 */
	public static String startCamera(Activity context, final String utcUniqueFileName, int requestCode)
	{
		File file = getExternalOutputMediaFile(utcUniqueFileName);
		if (file != null)
		{
			try
			{
				final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The authority is the package name plus ".provider".
				Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName()+".provider", file);

				// Provide camera app access to our uri
				List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
				// Write and read access to the URI is granted to each activity that can handle the
				// capture intent, because the camera app writes the photo into it.
				for (ResolveInfo resolveInfo : resInfoList) {
					String packageName = resolveInfo.activityInfo.packageName;
					context.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}

				// Pass our uri and the file name to the camera app
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				cameraIntent.putExtra("fileName",utcUniqueFileName);
				context.startActivityForResult(cameraIntent, requestCode);
			} catch (Exception e)
			{
				e.printStackTrace();
				LogUtil.toast("Something went wrong when trying to start the camera.");
			}
		}
		else
		{
			LogUtil.toast("Could not start camera. Check external storage.");
		}
		return utcUniqueFileName;
	}

	/**
	 * Returns null when external storage is not mounted or its directory is null. The file itself
	 * is not created here.
	 */
	private static File getExternalOutputMediaFile(final String fileName)
	{
		File outputDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			outputDir = FileUtil.getExternalStorageDirectory();
		return outputDir != null ? new File(outputDir.getPath() + File.separator + fileName) : null;
	}
	/*------------------------------------------------------------------------------------------------*/

	/* return true on success */
	public static boolean copyFileImageToInternal(String filename, String newFilename)
	{
		// The source is a full path, the destination a name inside the image directory. A null on
		// either side gives false without touching the file system.
		if (filename != null && newFilename != null)
			return FileUtil.copyFile(new File(filename), new File(FileUtil.getImageDirectory(), newFilename));
		else
			return false;
	}

	public static boolean moveExternalImageToInternal(String fileName)
	{
		// The file keeps the same name in both directories.
		return FileUtil.moveFile(new File(FileUtil.getExternalStorageDirectory(), fileName), new File(FileUtil.getImageDirectory(), fileName));
	}

	/**
	 * Copies, so the internal original stays in place. ShareUtil uses this to place images where
	 * its FileProvider URIs can point.
	 */
	static boolean moveInternalImageToExternal(String fileName)
	{
		File newlocation = new File(FileUtil.getExternalStorageDirectory(), fileName);
		File oldlocation = new File(FileUtil.getImageDirectory(), fileName);
		return FileUtil.copyFile(oldlocation, newlocation);
	}

	/* create image out of text */
	public static Drawable createDrawableFromText(String text, float fontSize, int color)
	{
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(fontSize);

		// ascent is negative above the baseline, so it is negated and rounded. With ascent -30.2
		// and descent 7.9, the baseline is 30 and the height is 38.
		float baseline = (int) (-paint.ascent() + 0.5f);
		int height = (int) (baseline + paint.descent() + 0.5f);
		float tmpWidth = paint.measureText(text);
		// The text must be non-empty: a zero width makes Bitmap.createBitmap throw
		// IllegalArgumentException.
		int width = (int) (tmpWidth + 0.5f);

		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(text, 0, baseline, paint);
		// The app context's resources set the drawable's density.
		return new BitmapDrawable(AppBase.ctx.getResources(), image);
	}

	public static void deleteImageFromInternalStorage(final String fileName)
	{
		// The scaled copies are deleted first, and each deletion runs only if that file exists.
		deleteScaledVersionsOfImage(fileName);
		File f = new File(FileUtil.getImageDirectory(), fileName);
		if (f.exists() && !f.isDirectory())
			f.delete();
	}

	public static void deleteScaledVersionsOfImage(final String fileName)
	{
		// Only copies named with these two prefixes are removed. A scaled copy under any other
		// name stays on disk.
		String[] prefixes = { "thumbnail_", "default_" };

		for (String prefix : prefixes)
		{
			File scaledFile = new File(FileUtil.getImageDirectory(), prefix + fileName);
			if (scaledFile.exists() && !scaledFile.isDirectory())
				scaledFile.delete();
		}
	}

	public static Drawable getAndColorDrawable(int drawableResId, int color)
	{
		// Mutated first, so the color stays on this drawable and not on the resource's shared state.
		Drawable d = AppBase.ctx.getResources().getDrawable(drawableResId).mutate();
		// SRC_ATOP paints the color only where the drawable already has pixels, so its transparent
		// areas stay clear.
		d.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		return d;
	}

	// Get Bitmap Dimensions
	private static Dimens getBitmapDimensions(String filepath)
	{
		try
		{
			// A bounds-only decode, so even a very large file costs no pixel memory. For a file
			// that opens but is not an image, BitmapFactory leaves -1 in both out fields.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try (FileInputStream in = new FileInputStream(filepath)) {
				BitmapFactory.decodeStream(in, null, options);
			}
			return new Dimens(options.outWidth, options.outHeight);
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return new Dimens(-1, -1);
		}
	}

	/**
	 * Holds a width and height pair, which Gson turns into JSON for the log lines.
	 */
	private static class Dimens
	{

		public final int height;
		public final int width;

		/**
		 * Width comes first in the arguments, though the fields list height first.
		 */
		Dimens(int w, int h)
		{

			this.height = h;
			this.width = w;
		}
	}
}
