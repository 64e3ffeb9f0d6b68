/*
 * Adapts the viewer's page list to a ViewPager. Each page's cached root view is itself the pager's
 * item object.
 */
package com.welvivik.photoviewlibrary.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.welvivik.photoviewlibrary.common.BasePage;

import java.util.List;

/**
 * Shows the viewer's pages in the pager, one view each.
 */
public class PhotoAdapter extends PagerAdapter {

    /**
     * Held by reference and its size read on every getCount, so changing it needs
     * notifyDataSetChanged.
     */
    private final List<BasePage> pages;

    public PhotoAdapter(List<BasePage> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position).getRootView();
        // BasePage builds its view once, so it may still sit in an old parent. Adding a view that
        // has a parent throws, hence the detach first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
