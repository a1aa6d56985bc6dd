package com.seltenix.wineNotesFREE.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Toggles a view between shown and hidden by animating its height: a view that is not VISIBLE
 * grows from 0 to its measured height, a VISIBLE one shrinks to 0 and ends GONE. Either way the
 * view is left with a WRAP_CONTENT height.
 */
public class SlideAnimation {
    /**
     * Callers wait 200 ms after starting before they touch the view again, so the default must not
     * run longer.
     */
    private static final int DEFAULT_DURATION = 200;

    public static void startAnimation(View view) {
        startAnimation(view, DEFAULT_DURATION);
    }

    public static void startAnimation(final View view, int duration) {
        final boolean isShowing = view.getVisibility() != View.VISIBLE;
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        ValueAnimator animator;

        if (isShowing) {
            // Measured at the parent's width when it is known, so wrapped text gets its full
            // height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            if (view.getParent() instanceof View && ((View) view.getParent()).getWidth() > 0) {
                View parent = (View) view.getParent();
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft()
                        - parent.getPaddingRight(), View.MeasureSpec.AT_MOST);
            }
            view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            animator = ValueAnimator.ofInt(0, view.getMeasuredHeight());
            params.height = 0;
            view.setVisibility(View.VISIBLE);
        } else {
            animator = ValueAnimator.ofInt(view.getHeight(), 0);
        }

        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShowing) view.setVisibility(View.GONE);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
            }
        });
        animator.start();
    }
}
