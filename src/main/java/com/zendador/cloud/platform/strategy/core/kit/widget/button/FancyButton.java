/*
 * Builds a clickable, focusable container around one centred label, and draws its colours and
 * rounded background from a set of colour, border and radius fields. Each setter stores its value
 * and then rebuilds the label's ColorStateList or the whole StateListDrawable background, so
 * setters can be called in any order and the latest values win. Layout attributes are read once in
 * the constructor, before the first build. The enabled state is passed to the label by setEnabled,
 * while the pressed state reaches it by duplicating the parent's drawable state.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A flat button with round corners: a centred label on a background that takes the focus colour
 * while pressed and the disable colours while disabled. Reads android:text, android:textColor and
 * android:textSize from layouts.
 */
public class FancyButton extends LinearLayout {

    /**
     * The indices used with the TypedArray follow this array's order: 0 is text, 1 is textColor
     * and 2 is textSize.
     */
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.textColor, android.R.attr.textSize};

    private final TextView mTextView;

    private int mDefaultBackgroundColor = Color.parseColor("#2196F3");
    private int mFocusBackgroundColor = Color.parseColor("#1976D2");
    private int mDisableBackgroundColor = Color.parseColor("#BDBDBD");
    private int mDefaultTextColor = Color.WHITE;
    private int mDisableTextColor = Color.parseColor("#EEEEEE");
    private int mBorderColor = Color.TRANSPARENT;
    /**
     * Null means unset, and applyBackground then falls back to mBorderColor for the disabled
     * state.
     */
    private Integer mDisableBorderColor = null;
    /**
     * Zero means no stroke at all, since shape only adds one when the width is above zero.
     */
    private int mBorderWidth = 0;
    private int mRadius = 0;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        // 8 dp converted with the display density; at density 2 this is 16 px top and bottom and
        // 32 px left and right.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding * 2, padding, padding * 2, padding);

        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        // Lets the label take the pressed and focused states from this container, so its
        // ColorStateList reacts together with the background.
        mTextView.setDuplicateParentStateEnabled(true);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS);
            CharSequence text = typedArray.getText(0);
            if (text != null) {
                mTextView.setText(text);
            }
            // If the layout sets no textColor, the white default passed in is kept.
            mDefaultTextColor = typedArray.getColor(1, mDefaultTextColor);
            if (typedArray.hasValue(2)) {
                // getDimensionPixelSize has already converted the size to px, so it is set in px
                // to avoid scaling it a second time.
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(2, 0));
            }
            // A TypedArray must be recycled once its values are read.
            typedArray.recycle();
        }
        // Both builds run after the layout values are read, so those values show from the start.
        applyTextColors();
        applyBackground();
    }

    /**
     * Returns the live label, so changes to it bypass the colour fields here and can be undone by
     * the next applyTextColors.
     */
    public TextView getTextViewObject() {
        return mTextView;
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setTextColor(int color) {
        mDefaultTextColor = color;
        applyTextColors();
    }

    public void setDisableTextColor(int color) {
        mDisableTextColor = color;
        applyTextColors();
    }

    /**
     * The size in sp.
     */
    public void setTextSize(int textSize) {
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    @Override
    public void setBackgroundColor(int color) {
        // While the superclass constructor runs, mTextView is still null and this class's field
        // initializers have not run yet, so the call goes straight to the plain view background.
        if (mTextView == null) {
            super.setBackgroundColor(color);
            return;
        }
        mDefaultBackgroundColor = color;
        applyBackground();
    }

    public void setFocusBackgroundColor(int color) {
        mFocusBackgroundColor = color;
        applyBackground();
    }

    public void setDisableBackgroundColor(int color) {
        mDisableBackgroundColor = color;
        applyBackground();
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        // A border colour alone would draw nothing while the width is 0, so a 1 dp width is given
        // in that case; a width set earlier is kept.
        if (mBorderWidth == 0) {
            mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        }
        applyBackground();
    }

    /**
     * The border colour while disabled; unset, the disabled state keeps the normal border colour.
     */
    public void setDisableBorderColor(int color) {
        mDisableBorderColor = color;
        if (mBorderWidth == 0) {
            mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        }
        applyBackground();
    }

    /**
     * The border width in px.
     */
    public void setBorderWidth(int width) {
        mBorderWidth = width;
        applyBackground();
    }

    /**
     * The corner radius in px.
     */
    public void setRadius(int radius) {
        mRadius = radius;
        applyBackground();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Null only while the superclass constructor runs, before the label exists.
        if (mTextView != null) {
            mTextView.setEnabled(enabled);
        }
    }

    private void applyTextColors() {
        // The disabled colour must be listed first, because the empty state set matches every
        // state.
        mTextView.setTextColor(new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{mDisableTextColor, mDefaultTextColor}));
    }

    private void applyBackground() {
        // The first matching entry wins: disabled comes first, so a disabled button that is
        // pressed still looks disabled; pressed and focused share the focus colour; the empty set
        // catches everything else.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{-android.R.attr.state_enabled}, shape(mDisableBackgroundColor, mDisableBorderColor != null ? mDisableBorderColor : mBorderColor));
        background.addState(new int[]{android.R.attr.state_pressed}, shape(mFocusBackgroundColor));
        background.addState(new int[]{android.R.attr.state_focused}, shape(mFocusBackgroundColor));
        background.addState(new int[]{}, shape(mDefaultBackgroundColor));
        setBackground(background);
    }

    private GradientDrawable shape(int color) {
        return shape(color, mBorderColor);
    }

    /**
     * Each state gets its own drawable, built with the corner radius and border width current at
     * rebuild time.
     */
    private GradientDrawable shape(int color, int borderColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(mRadius);
        drawable.setColor(color);
        if (mBorderWidth > 0) {
            drawable.setStroke(mBorderWidth, borderColor);
        }
        return drawable;
    }
}
