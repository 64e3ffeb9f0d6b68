/*
 * Decodes images from resources into a list and runs a repeating animator from 0 to 1 whose value
 * sets how high the current image is drawn. Each update stores the fraction and redraws the view.
 * Each repeat moves to the next image, wrapping at the end of the list. Images may be added before
 * or after start, because onDraw reads the list at draw time. stop cancels the animator and also
 * runs on detach.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A loading view that bounces its images one after another: each bounce (of the given duration)
 * shows the next image.
 */
public class BounceLoadingView extends View {

    private final List<Bitmap> mBitmaps = new ArrayList<>();
    /**
     * Milliseconds per bounce; a change through setDuration takes effect only at the next start.
     */
    private int mDuration = 800;
    private int mIndex;
    private float mFraction;
    private ValueAnimator mAnimator;

    public BounceLoadingView(Context context) {
        super(context);
    }

    public BounceLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addBitmap(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap != null) {
            mBitmaps.add(bitmap);
        }
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void start() {
        // Stopping first means a second start replaces the earlier animator instead of running
        // alongside it.
        stop();
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(mDuration);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                if (!mBitmaps.isEmpty()) {
                    // The modulo wraps the index, so with three images it goes 0, 1, 2, 0.
                    mIndex = (mIndex + 1) % mBitmaps.size();
                }
            }
        });
        mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) {
            // The field is cleared after cancel, so a later stop does nothing.
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmaps.isEmpty()) {
            return;
        }
        Bitmap bitmap = mBitmaps.get(mIndex % mBitmaps.size());
        // The travel height is the free space above the image. An image taller than the view gets
        // 0 and does not move.
        float height = Math.max(0, getHeight() - bitmap.getHeight());
        // Up and down once per bounce: top at the middle of the cycle.
        float offset = (float) Math.sin(Math.PI * mFraction) * height;
        // The image is centred horizontally. With 100 px of free space, fraction 0.25 gives an
        // offset of about 71, so the image's top sits at y 29.
        canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2f, height - offset, null);
    }
}
