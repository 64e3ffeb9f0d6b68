/*
 * Links an Indicator and a ViewPager in both directions through listeners set up in the
 * constructor. A tab click moves the pager without animation; the pager's page-selected callback
 * then sets the indicator's current item and tells the page-change listener, and scroll callbacks
 * go straight to the indicator. tabPreItem is shared between the two listeners so that, during a
 * click, the reported previous item is the tab selected before the click. setAdapter gives both
 * views their adapters from one IndicatorPagerAdapter.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Keeps an Indicator and a ViewPager on the same item: a tab click turns the page, a page turn or
 * scroll moves the indicator.
 */
public class IndicatorViewPager {

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    /**
     * Gives the indicator its tabs and the pager its pages.
     */
    public interface IndicatorPagerAdapter {
        Indicator.IndicatorAdapter getIndicatorAdapter();

        PagerAdapter getPagerAdapter();

        void notifyDataSetChanged();
    }

    /**
     * One tab view and one fragment for each position.
     */
    public static abstract class IndicatorFragmentPagerAdapter implements IndicatorPagerAdapter {

        /**
         * Both inner adapters take their count from the abstract getCount, so tabs and pages
         * always number the same.
         */
        private final FragmentPagerAdapter pagerAdapter;
        private final Indicator.IndicatorAdapter indicatorAdapter = new Indicator.IndicatorAdapter() {
            @Override
            public int getCount() {
                return IndicatorFragmentPagerAdapter.this.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getViewForTab(position, convertView, parent);
            }
        };

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            // In this FragmentPagerAdapter mode fragments learn their visibility through
            // setUserVisibleHint; each page's fragment comes from getFragmentForPage.
            pagerAdapter = new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        @Override
        public Indicator.IndicatorAdapter getIndicatorAdapter() {
            return indicatorAdapter;
        }

        @Override
        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }

        @Override
        public void notifyDataSetChanged() {
            // Tabs are rebuilt first, then the pager reloads its pages.
            indicatorAdapter.notifyDataSetChanged();
            pagerAdapter.notifyDataSetChanged();
        }
    }

    protected final Indicator indicatorView;
    protected final ViewPager viewPager;
    protected IndicatorPagerAdapter adapter;
    protected OnIndicatorPageChangeListener onIndicatorPageChangeListener;
    /**
     * Previous tab while a tab click is handled, -1 otherwise; the indicators in this package set
     * their new current item before calling the item listener, so getCurrentItem would already
     * give the clicked tab.
     */
    private int tabPreItem = -1;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicatorView = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener((selectItemView, select, preSelect) -> {
            tabPreItem = preSelect;
            // ViewPager calls onPageSelected during this call when the page changes, so tabPreItem
            // is read there before the next line resets it; clicking the tab already shown fires
            // no page change.
            IndicatorViewPager.this.viewPager.setCurrentItem(select, false);
            tabPreItem = -1;
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Outside a click the indicator still holds the old item here, because it is only
                // moved on the next line.
                int preItem = tabPreItem >= 0 ? tabPreItem : indicatorView.getCurrentItem();
                indicatorView.setCurrentItem(position, true);
                if (onIndicatorPageChangeListener != null) {
                    onIndicatorPageChangeListener.onIndicatorPageChange(preItem, position);
                }
            }
        });
    }

    public void setAdapter(IndicatorPagerAdapter adapter) {
        this.adapter = adapter;
        // Indicator first, then pager, then the indicator is moved to whatever page the pager
        // shows.
        indicatorView.setAdapter(adapter.getIndicatorAdapter());
        viewPager.setAdapter(adapter.getPagerAdapter());
        indicatorView.setCurrentItem(viewPager.getCurrentItem(), false);
    }

    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        // When the page changes, the pager's onPageSelected already moves the indicator; this
        // second call keeps them in step when the page stays the same.
        indicatorView.setCurrentItem(item, anim);
    }

    public int getCurrentItem() {
        // Read from the pager, which the indicator follows.
        return viewPager.getCurrentItem();
    }

    public void setPageOffscreenLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public Indicator getIndicatorView() {
        return indicatorView;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        this.onIndicatorPageChangeListener = listener;
    }
}
