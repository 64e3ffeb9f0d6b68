/*
 * A ViewPager whose swipe paging is switched off until enabled. Both touch handlers pass events to
 * ViewPager only while the slide flag is set, and otherwise claim nothing. The flag can be flipped
 * with toggleLock or set directly with setCanSlide, and it takes effect from the next touch event.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.viewpager;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 上锁viewpager
 *
 */
public class SlideViewPager extends ViewPager {
    /**
     * Starts false, so a newly created pager ignores swipes until enabled.
     */
    private boolean isCanSlide = false;

    public SlideViewPager(Context context) {
        super(context);
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isCanSlide) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isCanSlide) {
            return super.onTouchEvent(event);
        }
        // Returning false leaves the event unhandled, so it goes back to the parent views.
        return false;
    }

    /**
     * 点击滑动开关
     */
    public void toggleLock() {
        isCanSlide = !isCanSlide;
    }

    public boolean isCanSlide() {
        return isCanSlide;
    }

    /**
     * Returns this so calls can be chained.
     */
    public SlideViewPager setCanSlide(boolean canSlide) {
        isCanSlide = canSlide;
        return this;
    }
}
