/*
 * Builds the pager for the spare-parts tabs: position 0 gets SparePartsFragment and every other
 * position gets LookPriceFragment, each created with its own position. Page count and titles both
 * come from tabTitle.
 */
package com.welvivik.fax.station.modules.spareparts.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvivik.fax.station.modules.spareparts.LookPriceFragment;
import com.welvivik.fax.station.modules.spareparts.SparePartsFragment;

public class SparePartsFragmentAdapter extends FragmentPagerAdapter {
    private String[] tabTitle;

    public SparePartsFragmentAdapter(FragmentManager fm, String[] tabTitle) {
        super(fm);
        this.tabTitle = tabTitle;
    }

    @Override
    public Fragment getItem(int position) {
        // With three titles, positions 1 and 2 would both become LookPriceFragment pages.
        if (0 == position) {
            return SparePartsFragment.newInstance(position);
        } else {
            return LookPriceFragment.newInstance(position);
        }
    }

    @Override
    public int getCount() {
        // tabTitle must be non-null; its length alone fixes how many pages exist.
        return tabTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle[position];
    }
}
