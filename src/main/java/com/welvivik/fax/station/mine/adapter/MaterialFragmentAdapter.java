/*
 * Builds one tab page per title, each a MaterialCheckFragment made from its tab index; the title
 * array sets both the tab count and the labels.
 */
package com.welvivik.fax.station.mine.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvivik.fax.station.mine.fragment.MaterialCheckFragment;

public class MaterialFragmentAdapter extends FragmentPagerAdapter {

    private String[] tabTitle;

    public MaterialFragmentAdapter(FragmentManager fm, String[] tabTitle) {
        super(fm);
        this.tabTitle = tabTitle;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for that position.
        return MaterialCheckFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return tabTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle[position];
    }
}
