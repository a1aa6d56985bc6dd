/*
 * Shows one stored wine image with pan and zoom. newInstance saves the file name in the arguments,
 * onViewCreated binds the frame, image and spinner, and onActivityCreated then starts a
 * GetBitmapTask with those views, so the views exist before loading begins. The task checks the
 * in-memory cache off the main thread and loads the bitmap on a miss while the spinner shows. It
 * then installs the bitmap and a touch listener on the image.
 */
package com.seltenix.wineNotesFREE.fragments;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.animation.PanAndZoomListener;
import com.seltenix.wineNotesFREE.customviews.CustomViewPager;
import com.seltenix.wineNotesFREE.helpers.ImageCache;
import com.seltenix.wineNotesFREE.utils.Constants;
import com.seltenix.wineNotesFREE.utils.ImageUtil;
import com.seltenix.wineNotesFREE.utils.LogUtil;

public class ImageFragment extends Fragment {
	private ImageView image;
	private FrameLayout frameLayout;
	private ProgressBar progressBar;
	private CustomViewPager customViewPager;

	public static ImageFragment newInstance(String filename) {
		Bundle bundle = new Bundle();
		bundle.putString("filename", filename);

		ImageFragment imageFragment = new ImageFragment();
		imageFragment.setArguments(bundle);

		return imageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		return layoutInflater.inflate(R.layout.fragment_view_image, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		frameLayout = view.findViewById(R.id.frame);
		image = view.findViewById(R.id.image);
		progressBar = view.findViewById(R.id.progress);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		GetBitmapTask getBitmapTask = new GetBitmapTask(
			getArguments().getString("filename"),
			frameLayout,
			image,
			progressBar
		);
		getBitmapTask.execute();
	}

	/**
	 * Must be called before the image finishes loading to reach the pan-and-zoom listener;
	 * otherwise that listener receives null.
	 */
	public void setViewPager(CustomViewPager customViewPager) {
		this.customViewPager = customViewPager;
	}

	/**
	 * Inner class, so onPostExecute reads the fragment's customViewPager as it is when loading
	 * finishes.
	 */
	public class GetBitmapTask extends AsyncTask<Void, Void, Bitmap> {

		private final String imageName;

		private final FrameLayout frameLayout;
		private final ImageView imageView;
		private final ProgressBar imageProgress;

		private String correctedName;
		private int width;
		private int height;
		/**
		 * Fixed at 0 in the constructor, so the spinner check in onProgressUpdate comes down to
		 * the null test.
		 */
		private final int imageType;

		GetBitmapTask(String imageName, FrameLayout frameLayout, ImageView imageView, ProgressBar imageProgress) {
			this.imageName = imageName;
			this.imageProgress = imageProgress;
			this.imageType = 0;
			this.imageView = imageView;
			this.frameLayout = frameLayout;
		}

		@Override
		protected void onPreExecute() {
			// Cancels when there is no file name or no view to show it in; a cancelled AsyncTask
			// calls onCancelled instead of onPostExecute.
			if (imageName == null || imageView == null) {
				LogUtil.logR("ImageName or ImageView is null. Canceling task...");
				cancel(true);
			} else {
				// Cache key and target size: "a.jpg" is looked up as "default_a.jpg" and sized to
				// the usable screen area.
				correctedName = "default_" + imageName;
				height = Constants.USABLE_HEIGHT;
				width = Constants.USABLE_WIDTH;
			}
		}

		@Override
		protected Bitmap doInBackground(Void... urls) {
			Bitmap image = ImageCache.getBitmapFromMemCache(correctedName);

			if (image != null) {
				LogUtil.logA("Found image in cache");
				return image;
			}

			// Only a cache miss shows the spinner; publishProgress runs onProgressUpdate on the
			// main thread.
			publishProgress();

			return ImageUtil.getBitmap(imageName, correctedName, width, height);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			if (imageProgress != null && imageType != 1) {
				imageProgress.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {

			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				// The MATRIX scale type makes the view draw through its image matrix instead of
				// fitting the bitmap.
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
				PanAndZoomListener panAndZoomListener = new PanAndZoomListener(frameLayout, imageView, PanAndZoomListener.ANCHOR_CENTER);
				panAndZoomListener.setCustomViewPager(customViewPager);
				imageView.setOnTouchListener(panAndZoomListener);
			}

			// The spinner is hidden whether or not a bitmap arrived.
			if (imageProgress != null) {
				imageProgress.setVisibility(View.GONE);
			}
		}
	}
}
