/*
 * A TextureView that, once given an aspect ratio, measures itself to the largest size of that
 * ratio fitting in the size its parent offers. With either ratio part zero it takes the offered
 * size. setAspectRatio stores the ratio and requests layout so onMeasure runs again.
 */
package com.mellarix.mediautilsdemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class  AutoFitTextureView extends TextureView{

    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }



    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置控件的长宽比
     */
    public void setAspectRatio(int width, int height) {
        // Zero is allowed and turns the ratio off.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }

    /**
     * AutoFitTextureView的长宽比是通过这个方法实现的
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (0 == mRatioWidth || 0 == mRatioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // Example: offered 1080×1920 with ratio 3:4, 1920*3/4 = 1440 exceeds 1080, so it
            // measures 1080×1440; integer division truncates.
            if (width < (height * mRatioWidth / mRatioHeight)) {
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
            } else {
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
            }
        }
    }
}
