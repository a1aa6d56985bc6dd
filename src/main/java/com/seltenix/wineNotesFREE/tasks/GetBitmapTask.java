package com.seltenix.wineNotesFREE.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.helpers.ImageCache;
import com.seltenix.wineNotesFREE.utils.BaseUtil;
import com.seltenix.wineNotesFREE.utils.Constants;
import com.seltenix.wineNotesFREE.utils.ImageUtil;
import com.seltenix.wineNotesFREE.utils.LogUtil;

/**
 * Loads a stored image off the main thread, shows it in the image view and hides the progress
 * bar. Image type 0 (the default) is the screen-sized "default_" copy; type 1 is the small
 * "thumbnail_" copy, for which the progress bar is left as the layout has it while loading.
 */
public class GetBitmapTask extends AsyncTask<Void, Void, Bitmap> {
    public static final int TYPE_THUMBNAIL = 1;
    /**
     * Side, in dp, that a thumbnail is scaled down towards.
     */
    private static final int THUMBNAIL_SIZE_DP = 100;

    private final String imageName;
    private final ImageView imageView;
    private final ProgressBar imageProgress;
    private final int imageType;
    /**
     * When set, an image that was not in the memory cache fades in.
     */
    private final boolean shouldFadeIn;

    private String correctedName;
    private int width;
    private int height;
    private boolean isFromCache;

    public GetBitmapTask(String imageName, ImageView imageView, ProgressBar imageProgress) {
        this(imageName, imageView, imageProgress, 0);
    }

    public GetBitmapTask(String imageName, ImageView imageView, ProgressBar imageProgress, int imageType) {
        this(imageName, imageView, imageProgress, imageType, true);
    }

    public GetBitmapTask(String imageName, ImageView imageView, ProgressBar imageProgress, int imageType,
                         boolean shouldFadeIn) {
        this.imageName = imageName;
        this.imageView = imageView;
        this.imageProgress = imageProgress;
        this.imageType = imageType;
        this.shouldFadeIn = shouldFadeIn;
    }

    @Override
    protected void onPreExecute() {
        if (imageName == null || imageView == null) {
            LogUtil.logR("ImageName or ImageView is null. Canceling task...");
            cancel(true);
        } else if (imageType == TYPE_THUMBNAIL) {
            // The prefixes name the scaled copies on disk and key the memory cache; they must
            // match ImageUtil.deleteScaledVersionsOfImage.
            correctedName = "thumbnail_" + imageName;
            width = height = BaseUtil.dpToPx(THUMBNAIL_SIZE_DP);
        } else {
            correctedName = "default_" + imageName;
            width = Constants.USABLE_WIDTH;
            height = Constants.USABLE_HEIGHT;
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap image = ImageCache.getBitmapFromMemCache(correctedName);
        if (image != null) {
            isFromCache = true;
            return image;
        }
        // The spinner appears only on a cache miss.
        publishProgress();
        return ImageUtil.getBitmap(imageName, correctedName, width, height);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        if (imageProgress != null && imageType != TYPE_THUMBNAIL) imageProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null bitmap leaves the view as it was, but the spinner is still hidden.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            if (shouldFadeIn && !isFromCache)
                imageView.startAnimation(AnimationUtils.loadAnimation(imageView.getContext(), R.anim.fade_in));
        }
        if (imageProgress != null) imageProgress.setVisibility(View.GONE);
    }
}
