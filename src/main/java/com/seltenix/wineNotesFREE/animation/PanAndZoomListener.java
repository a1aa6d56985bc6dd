package com.seltenix.wineNotesFREE.animation;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.seltenix.wineNotesFREE.customviews.CustomViewPager;

/**
 * Pans and pinch-zooms an ImageView with the MATRIX scale type by changing its image matrix.
 * While the image is zoomed in, the pager's paging is switched off so a drag moves the image
 * instead of turning the page; at the starting scale the image snaps back and paging resumes.
 */
public class PanAndZoomListener implements View.OnTouchListener {
    /**
     * Anchor value that fits the image inside the container and centres it. Any other value keeps
     * the matrix the view already has.
     */
    public static final int ANCHOR_CENTER = 1;
    private static final float MAX_ZOOM = 4f;
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private final FrameLayout container;
    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final Matrix startMatrix = new Matrix();
    private final PointF last = new PointF();
    private final PointF mid = new PointF();
    private CustomViewPager customViewPager;
    private float startScale = 1f;
    private float lastDistance;
    private int mode = NONE;

    public PanAndZoomListener(FrameLayout container, ImageView imageView, int anchor) {
        this.container = container;
        this.imageView = imageView;
        // A MATRIX ImageView starts with the identity matrix, so the start scale is 1 until the
        // image is fitted. Posted so the container has its size by the time the image is fitted.
        if (anchor == ANCHOR_CENTER) container.post(new Runnable() {
            @Override
            public void run() {
                fitToContainer();
            }
        });
    }

    public void setCustomViewPager(CustomViewPager customViewPager) {
        this.customViewPager = customViewPager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(event);
                // Fingers almost on top of each other give no usable pinch.
                if (lastDistance > 10f) {
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                    setPagingEnabled(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ZOOM && event.getPointerCount() > 1) {
                    float distance = distance(event);
                    // The scale stays between the starting scale and MAX_ZOOM times it.
                    float scale = getScale(matrix);
                    float target = Math.max(startScale,
                            Math.min(startScale * MAX_ZOOM, scale * distance / lastDistance));
                    matrix.postScale(target / scale, target / scale, mid.x, mid.y);
                    lastDistance = distance;
                } else if (mode == DRAG && isZoomed()) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    last.set(event.getX(), event.getY());
                }
                imageView.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                if (!isZoomed()) {
                    matrix.set(startMatrix);
                    imageView.setImageMatrix(matrix);
                }
                setPagingEnabled(!isZoomed());
                break;
        }
        return true;
    }

    private void fitToContainer() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null || container.getWidth() == 0 || container.getHeight() == 0) return;
        startMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, container.getWidth(), container.getHeight()), Matrix.ScaleToFit.CENTER);
        startScale = getScale(startMatrix);
        matrix.set(startMatrix);
        imageView.setImageMatrix(matrix);
    }

    private boolean isZoomed() {
        return getScale(matrix) > startScale * 1.01f;
    }

    private void setPagingEnabled(boolean enabled) {
        if (customViewPager != null) customViewPager.setPagingEnabled(enabled);
    }

    private static float getScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private static float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1), y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
