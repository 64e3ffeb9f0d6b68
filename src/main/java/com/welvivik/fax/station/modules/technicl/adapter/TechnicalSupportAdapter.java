/*
 * Two-tab pager: tab 0 creates the in-progress support fragment with "DOING" and tab 1 the
 * completed one with "DONE". Tab titles come from the title array, and its length sets the page
 * count of 2.
 */
package com.welvivik.fax.station.modules.technicl.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvivik.fax.station.modules.technicl.fragment.TechnicalSupportFragment;

public class TechnicalSupportAdapter extends FragmentPagerAdapter {
    private String[] title = new String[]{"进行中", "已完成"};
    public TechnicalSupportAdapter(FragmentManager fm) {
        super(fm);
    }
    
    @Override
    public Fragment getItem(int i) {
        // Any index other than 0 yields a DONE fragment, and a new fragment is created on each
        // call.
        if(i == 0){
            return TechnicalSupportFragment.newInstance("DOING");
        } else{
            return TechnicalSupportFragment.newInstance("DONE");
        }
    }
    
    @Override
    public int getCount() {
        return title.length;
    }
    
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
