/*
 * Draws three evenly spaced rings. While an animator exists, it also draws a circle filled with a
 * sweep gradient and rotated to the animator's angle. startSweep replaces any running animator
 * with a linear loop from 0 to 360 degrees that stores the angle and redraws on each frame.
 * stopSweep cancels the animator and clears the field, which hides the sweep, because onDraw draws
 * it only while the field is non-null. Detaching from the window also stops the sweep.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A radar: rings with a sweep that turns once every 2 s while sweeping.
 */
public class RadarView extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mAngle;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(2);
        mRingPaint.setColor(Color.parseColor("#8033B5E5"));
    }

    public void startSweep() {
        stopSweep();
        mAnimator = ValueAnimator.ofFloat(0, 360);
        mAnimator.setDuration(2000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Linear timing keeps the turning speed constant at 180 degrees per second.
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stopSweep() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSweep();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The 2 px margin keeps the 2 px ring stroke, which is centred on the circle's edge,
        // inside the view. A view too small for this draws nothing.
        float radius = Math.min(cx, cy) - 2;
        if (radius <= 0) {
            return;
        }
        for (int i = 1; i <= 3; i++) {
            // With a radius of 90, the rings have radii 30, 60 and 90.
            canvas.drawCircle(cx, cy, radius * i / 3f, mRingPaint);
        }
        if (mAnimator != null) {
            // The gradient is built around the current centre on every draw, so it follows size
            // changes. It fades from transparent around the circle, which gives the sweep its
            // tail.
            mSweepPaint.setShader(new SweepGradient(cx, cy, Color.TRANSPARENT, Color.parseColor("#AA33B5E5")));
            canvas.save();
            // Rotating the canvas about the centre turns the gradient's edge to mAngle, and
            // restore undoes the rotation for anything drawn later.
            canvas.rotate(mAngle, cx, cy);
            canvas.drawCircle(cx, cy, radius, mSweepPaint);
            canvas.restore();
        }
    }
}
