/*
 * Expands and collapses a view by animating its layout height between 0 and a target height, and,
 * when an action view is given, turns that view a half turn to match. toggle() picks the direction
 * from the hidden view's current visibility: VISIBLE collapses and any other value expands. An
 * expand sets the view VISIBLE before it grows, and a collapse sets it GONE once it has shrunk.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class HiddenAnimatorFactory {

    private View mActionView;
    private View mHiddenView;
    /**
     * Expanded height in pixels, or -1 until closeAnimate records the view's measured height.
     */
    private int mHeight;
    private RotateAnimation mRotateAnimation;

    private HiddenAnimatorFactory(Context context, View mHiddenView, View mActionView, int mHeight) {
        this.mHiddenView = mHiddenView;
        this.mActionView = mActionView;

        if (mHeight >= 0) {
            // Converts dp to pixels, rounded to the nearest: 15 dp at density 1.5 gives 22.5 plus
            // 0.5, which becomes 23.
            this.mHeight = (int) (context.getResources().getDisplayMetrics().density * mHeight + 0.5);
        } else {
            // A negative argument means no fixed height; the first collapse supplies it.
            this.mHeight = -1;
        }
    }

    public static HiddenAnimatorFactory newInstance(Context context, View mHiddenView, View mActionView, int mHeight) {
        return new HiddenAnimatorFactory(context, mHiddenView, mActionView, mHeight);
    }

    /**
     * Leaves out the fixed height, so the expanded height is taken from the first collapse.
     */
    public static HiddenAnimatorFactory newInstance(Context context, View mHiddenView, View mActionView) {
        return newInstance(context, mHiddenView, mActionView, -1);
    }

    /**
     * Without an action view, toggle() only animates the height.
     */
    public static HiddenAnimatorFactory newInstance(Context context, View mHiddenView) {
        return newInstance(context, mHiddenView, null);
    }

    public void toggle() {
        if (mHiddenView == null)
            return;

        // Must run before the branch, because openAnim sets the view VISIBLE at once, and
        // startAnimation reads the visibility to choose the rotation's direction.
        startAnimation();

        if (mHiddenView.getVisibility() == View.VISIBLE) {
            closeAnimate(mHiddenView);
        } else {
            openAnim(mHiddenView);
        }
    }

    private void startAnimation() {
        if (mActionView != null) {
            // Turns back from 180 to 0 on collapse and from 0 to 180 on expand, about the view's
            // center; fillAfter holds the final angle after the 30 ms run.
            if (mHiddenView.getVisibility() == View.VISIBLE) {
                mRotateAnimation = new RotateAnimation(180, 0,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
            } else {
                mRotateAnimation = new RotateAnimation(0, 180,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
            }
            mRotateAnimation.setDuration(30);
            mRotateAnimation.setInterpolator(new LinearInterpolator());
            mRotateAnimation.setRepeatMode(Animation.REVERSE);
            mRotateAnimation.setFillAfter(true);

            mActionView.startAnimation(mRotateAnimation);
        }
    }

    private void openAnim(View v) {
        // Made visible first, so the growing height is drawn from the first frame.
        v.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(v, 0, mHeight);
        animator.start();
    }

    private void closeAnimate(final View view) {
        int origHeight = view.getHeight();

        // Records the height being collapsed from, so a later expand returns to it.
        if (mHeight == -1) {
            mHeight = origHeight;
        }

        ValueAnimator animator = createDropAnimator(view, origHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden only at the end, so the shrink can be seen before the view leaves the
                // layout.
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * On each frame, writes the animated value into the view's layout height and sets the params
     * again so the view is laid out anew; the default duration and interpolator apply.
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v
                        .getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

}
