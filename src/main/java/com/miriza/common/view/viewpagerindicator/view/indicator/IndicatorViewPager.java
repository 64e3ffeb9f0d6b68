/*
 * Links an Indicator and a ViewPager both ways through listeners set up in the constructor, and
 * remembers the last selected page so the listener learns both old and new positions. setAdapter
 * fills both views from one adapter. A tab click moves the pager without animation, and the
 * pager's page selection then moves the indicator and fires the optional
 * OnIndicatorPageChangeListener.
 */
package com.miriza.common.view.viewpagerindicator.view.indicator;

import androidx.viewpager.widget.ViewPager;

import com.miriza.common.view.viewpagerindicator.view.indicator.adapter.IndicatorFragmentPagerAdapter;
import com.miriza.common.view.viewpagerindicator.view.indicator.indicator.Indicator;

/**
 * Keeps an Indicator and a ViewPager on the same item: a tab click turns the page, a page turn
 * moves the indicator.
 */
public class IndicatorViewPager {

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    private final Indicator indicator;
    private final ViewPager viewPager;
    private OnIndicatorPageChangeListener pageChangeListener;
    /**
     * Position of the last selected page, passed on as the previous item when the next page is
     * selected.
     */
    private int currentItem;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int select, int preSelect) {
                // Switches instantly; when the page changes, the pager reports onPageSelected,
                // which updates currentItem and notifies the listener.
                IndicatorViewPager.this.viewPager.setCurrentItem(select, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int pre = currentItem;
                currentItem = position;
                IndicatorViewPager.this.indicator.setCurrentItem(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onIndicatorPageChange(pre, position);
                }
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        indicator.setAdapter(adapter);
        viewPager.setAdapter(adapter.getPagerAdapter());
        // Read back after the adapter is set, so the indicator starts on the page the pager
        // actually shows.
        currentItem = viewPager.getCurrentItem();
        indicator.setCurrentItem(currentItem);
    }

    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        indicator.setCurrentItem(item);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        this.pageChangeListener = listener;
    }
}
