/*
 * Draws a single-line, centered label on a rounded, solid-colored background, which it rebuilds
 * whenever the corner radius or background color changes.
 */
package com.zendador.cloud.platform.strategy.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import com.zendador.cloud.platform.strategy.core.kit.widget.text.AutoFitTextView;

public class StatusLabelView extends AutoFitTextView {

    private int mDefaultBackgroundColor = Color.BLACK;
    private int mDefaultTextColor = Color.WHITE;
    private int mRadius = 5;

    public StatusLabelView(Context context) {
        super(context);
        initView(context);
    }

    public StatusLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Padding values are raw pixels, not density-scaled units.
        setPadding(16,8,16,8);
        setTextColor(mDefaultTextColor);
        setGravity(Gravity.CENTER);
        setSingleLine();

        update();
    }

    public void setCornerRadius(int radius){
        mRadius = radius;
        update();
    }

    /**
     * Overloads the int version with a color string. If Color.parseColor rejects it, the stack
     * trace is printed, the previous color is kept and the background is still rebuilt.
     */
    public void setBackgroundColor(String backgroundColor){
        try {
            mDefaultBackgroundColor = Color.parseColor(backgroundColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        update();
    }

    /**
     * Builds a fresh GradientDrawable from mRadius (pixels) and the stored color, so each call
     * replaces the whole background. setBackground needs API 16; older devices use
     * setBackgroundDrawable.
     */
    private void update(){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(mRadius);
        gradientDrawable.setColor(mDefaultBackgroundColor);

        setTextColor(mDefaultTextColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(gradientDrawable);
        } else {
            setBackgroundDrawable(gradientDrawable);
        }
    }

}
