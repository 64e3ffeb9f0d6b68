/*
 * Wraps one FragmentPagerAdapter so that a subclass supplies tab views, page fragments and a
 * single count for both. The inner adapter forwards getItem and getCount to the abstract methods,
 * so the indicator and the pager see the same number of positions.
 */
package com.miriza.common.view.viewpagerindicator.view.indicator.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Gives an indicator its tab views and a ViewPager its page fragments, one pair per position.
 */
public abstract class IndicatorFragmentPagerAdapter {

    private final FragmentPagerAdapter pagerAdapter;

    public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
        pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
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

    /**
     * FixedIndicatorView passes convertView as null, so each tab view is built fresh there.
     */
    public abstract View getViewForTab(int position, View convertView, ViewGroup container);

    public abstract Fragment getFragmentForPage(int position);

    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }
}
