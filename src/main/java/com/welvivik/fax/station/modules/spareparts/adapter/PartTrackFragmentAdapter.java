/*
 * Supplies one SparePartTrackFragment per tab title, passing the tab position along with the car
 * type, service code and order number given at construction, so every page receives the same
 * values and differs only by position. Page count and titles both come from tabTitle.
 */
package com.welvivik.fax.station.modules.spareparts.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvivik.fax.station.modules.spareparts.SparePartTrackFragment;

public class PartTrackFragmentAdapter extends FragmentPagerAdapter {
    private String[] tabTitle;
    private int mCarType;
    private String serviceCode;
    private String mSystemOrder;

    public PartTrackFragmentAdapter(FragmentManager fm, String[] tabTitle, int carType, String serviceCode, String systemOrder) {
        super(fm);
        this.tabTitle = tabTitle;
        mCarType = carType;
        this.serviceCode = serviceCode;
        mSystemOrder = systemOrder;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager does not already hold the fragment
        // for that position.
        return SparePartTrackFragment.newInstance(position, mCarType, serviceCode, mSystemOrder);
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
