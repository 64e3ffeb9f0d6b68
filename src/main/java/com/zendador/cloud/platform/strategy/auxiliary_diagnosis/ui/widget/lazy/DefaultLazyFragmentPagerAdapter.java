package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget.lazy;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over the given fragment and title lists (kept by reference). addLazyItem adds a page's
 * fragment when its tab is chosen, inside a startUpdate / finishUpdate pair.
 */
public class DefaultLazyFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<String> mTitles;
    private List<Fragment> mFragments;

    public DefaultLazyFragmentPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mTitles = titles;
        this.mFragments = fragments;
    }

    /**
     * Points the pager at the given titles and fragments (kept by reference) and refreshes it, so
     * pages added to the lists, or lists replaced, show up.
     */
    public void setTitles(List<String> titles, List<Fragment> fragments) {
        this.mTitles = titles;
        this.mFragments = fragments;
        notifyDataSetChanged();
    }

    /**
     * Adds the fragment of the page to the pager when it is not there yet.
     */
    public Object addLazyItem(ViewGroup container, int position) {
        return instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mFragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = mFragments == null ? -1 : mFragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
    }
}
