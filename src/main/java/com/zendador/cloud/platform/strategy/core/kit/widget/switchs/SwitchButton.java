/*
 * Keeps the logical state in mChecked and the drawn thumb place in mThumbPosition, running from 0
 * (left, off) to 1 (right, on). onDraw reads only the position and the track colour from mChecked,
 * so during a slide the track already shows the new colour while the thumb is still moving. A
 * click goes through setChecked, which updates the state, moves the position by animation or at
 * once, and then tells the listener.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.switchs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb; a click toggles it. With the
 * effect enabled the thumb slides, else it jumps.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private static final int CHECKED_COLOR = Color.parseColor("#51D367");
    private static final int UNCHECKED_COLOR = Color.parseColor("#DDDDDD");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private boolean mEnableEffect = true;
    /**
     * Fraction of the free track the thumb has travelled; 0.5 puts it mid-track.
     */
    private float mThumbPosition;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(view -> setChecked(!mChecked));
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * The listener hears each change, whether made by a click or by this call.
     */
    public void setChecked(boolean checked) {
        // Setting the current value again does nothing and the listener is not called.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        float target = checked ? 1f : 0f;
        // An unattached view has no frames to show a slide, so it jumps straight to the end value.
        if (mEnableEffect && isAttachedToWindow()) {
            ValueAnimator animator = ValueAnimator.ofFloat(mThumbPosition, target);
            // The slide lasts 200 ms whatever the distance left.
            animator.setDuration(200);
            animator.addUpdateListener(animation -> {
                mThumbPosition = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            mThumbPosition = target;
            invalidate();
        }
        // The listener runs at once, before any slide has finished.
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public void setEnableEffect(boolean enableEffect) {
        this.mEnableEffect = enableEffect;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 48 by 28dp; resolveSize lets an exact size from the parent win, and caps the
        // default at an at-most limit.
        int width = resolveSize(dp2px(48), widthMeasureSpec);
        int height = resolveSize(dp2px(28), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = height / 2f;
        mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        mPaint.setColor(mChecked ? CHECKED_COLOR : UNCHECKED_COLOR);
        if (!isEnabled()) {
            // Only the track fades: setColor below sets an opaque white, which restores full alpha
            // for the thumb.
            mPaint.setAlpha(128);
        }
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        float inset = dp2px(2);
        // The thumb centre runs from one radius in to one radius short of the end. At density 1
        // with a 48 by 28 box, radius is 14, so cx goes from 14 at position 0 to 34 at position 1.
        float cx = mRect.left + radius + (width - 2 * radius) * mThumbPosition;
        // Shrinking by 2dp leaves a ring of track colour around the thumb.
        canvas.drawCircle(cx, mRect.centerY(), radius - inset, mPaint);
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
