/*
 * A fragment pager built on MyVPAdapter with titles and fragments from the caller; its only change
 * is getItemPosition, so that every notifyDataSetChanged makes the pager drop and rebuild its
 * pages.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.zendador.cloud.platform.strategy.core.ui.adapters.MyVPAdapter;

import java.util.List;

public class ViewPagerAdapter extends MyVPAdapter {

    public ViewPagerAdapter(FragmentManager fm,List<String> titles, List<Fragment> mFragments) {
        super(fm,titles,mFragments);
    }

    // Forces pages to be recreated on every notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks each page as gone, so every change costs a full rebuild of each
        // page.
        return PagerAdapter.POSITION_NONE;
    }

}
