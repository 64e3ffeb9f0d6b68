/*
 * Supplies a tab pager with one fragment and one tab name per page. Both come from lists passed in
 * at construction, and only the references are stored, so later changes to those lists show
 * through. The page count follows the fragment list only.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.ui.base.BaseIndicatorFragmentPagerAdapter;

import java.util.List;

public class DefaultCommTabPageAdapter extends BaseIndicatorFragmentPagerAdapter {
    protected List<String> mTitles;
    protected List<Fragment> mFragments;

    public DefaultCommTabPageAdapter(Context context, FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(context, fm);
        this.mTitles = titles;
        this.mFragments = fragments;
    }

    @Override
    public String getTabNameForPage(int pageIndex) {
        // The titles list needs at least as many entries as there are fragments, or this lookup
        // goes out of range.
        return mTitles.get(pageIndex);
    }

    @Override
    public int getCount() {
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public Fragment getFragmentForPage(int pageIndex) {
        // A null list or a null entry gives a new blank Fragment, so the pager is never handed
        // null. Each such call creates a fresh instance.
        return mFragments != null ? mFragments.get(pageIndex) != null ? mFragments.get(pageIndex) : new Fragment() : new Fragment();
    }
}
