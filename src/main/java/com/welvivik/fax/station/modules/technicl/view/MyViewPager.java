/*
 * A ViewPager that ignores all touch input, so pages change only through code, and the
 * one-argument setCurrentItem always switches without scrolling.
 */
package com.welvivik.fax.station.modules.technicl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 技术支持页的 ViewPager：页面只随标签切换，不响应左右滑动
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent means swipes are neither taken from child views
        // nor used to move the pager.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // This also covers SlidingTabLayout.setCurrentTab, which calls the one-argument form.
        super.setCurrentItem(item, false);
    }
}
