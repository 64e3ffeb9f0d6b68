/*
 * Draws its text rotated 45 degrees clockwise about the view's centre, and leaves measuring and
 * layout to the plain TextView.
 */
package com.miriza.common.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView drawn turned by a fixed angle about its centre (a corner badge).
 */
public class RotateTextView extends AppCompatTextView {

    private static final float DEGREES = 45f;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving before the rotation and restoring after keeps the turn from carrying over to
        // whatever draws on this canvas afterwards.
        canvas.save();
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
