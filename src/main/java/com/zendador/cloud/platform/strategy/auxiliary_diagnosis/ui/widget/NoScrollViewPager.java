/*
 * A ViewPager whose swipe paging is switched on or off by a flag, while programmatic page changes
 * are not blocked by this class.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义viewPage
 * 加入scroll属性
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Defaults to false, so swiping stays disabled until setScroll(true) is called.
     */
    private boolean isScroll;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Never intercepting leaves touches for child views.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onTouchEvent(ev);
        } else {
            // Consuming the event without passing it to ViewPager stops any drag from paging.
            return true;
        }
    }

    public void setScroll(boolean isScroll){
        this.isScroll = isScroll;
    }
}
