/*
 * Remembers the size set through setTextSize as the largest. Whenever the text, the width or that
 * size changes, it measures the text on a copy of the view's paint, lowering the size one pixel at
 * a time until the text fits or reaches the minimum. The lowered size goes through TextView's own
 * setTextSize, so it never replaces the remembered largest size.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.text;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A single-line-friendly text view that shrinks its text, down to 8sp, until it fits the width.
 * setTextSize sets the largest size.
 */
public class AutoFitTextView extends AppCompatTextView {

    private static final float MIN_TEXT_SIZE_SP = 8;

    private float mMaxTextSize;
    private final Paint mTestPaint = new Paint();

    public AutoFitTextView(Context context) {
        super(context);
        mMaxTextSize = getTextSize();
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize reports pixels, so mMaxTextSize is in pixels whatever unit the caller used.
        mMaxTextSize = getTextSize();
        refitText(getText().toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change can change the fit, so height-only changes skip the work.
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(text.toString(), getWidth());
    }

    private void refitText(String text, int viewWidth) {
        // The TextView constructor sets text before this class's fields are initialised; width 0
        // and mMaxTextSize 0 then return here, before mTestPaint is used.
        if (viewWidth <= 0 || mMaxTextSize <= 0) {
            return;
        }
        int available = viewWidth - getPaddingLeft() - getPaddingRight();
        if (available <= 0) {
            return;
        }
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
        float size = mMaxTextSize;
        // Measuring on a copy keeps the drawn paint at its size until the final size is chosen.
        mTestPaint.set(getPaint());
        mTestPaint.setTextSize(size);
        // Each pass costs one measureText, so going from 48px down to 20px takes up to 28
        // measurements.
        while (size > minSize && mTestPaint.measureText(text) > available) {
            size -= 1;
            mTestPaint.setTextSize(size);
        }
        if (size != getTextSize()) {
            // The one-pixel steps can overshoot the minimum. For example, a minimum of 10.5px
            // stops the loop at 10, and Math.max lifts that back to 10.5.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minSize));
        }
    }
}
