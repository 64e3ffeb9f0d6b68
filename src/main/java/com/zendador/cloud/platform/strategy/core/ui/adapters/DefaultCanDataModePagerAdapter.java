/*
 * Builds a pager with one tab per CanDataMode constant, in declaration order, each titled by its
 * mode's tab name. The CAN mode page shows a raw-data fragment and the DBC mode page a DBC
 * fragment, each created on first request and reused afterwards. Any other mode, or a position
 * past the end, gets a new blank Fragment.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.config.CanDataMode;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultCanDataDbcFragment;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultCanDataRawFragment;

import java.util.Arrays;
import java.util.List;

public class DefaultCanDataModePagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    protected LayoutInflater inflater;
    protected List<CanDataMode> dataModes;

    public DefaultCanDataModePagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        // Fixed snapshot of the enum's constants; the page count and order follow their
        // declaration.
        dataModes = Arrays.asList(CanDataMode.values());
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataModes.size();
    }

    /**
     * A position at or past the count yields null: with two modes, position 1 gives the second
     * mode and position 2 gives null.
     */
    public CanDataMode getItem(int position) {
        CanDataMode result = null;
        if (getCount() > 0 && (getCount() > position)) {
            result = dataModes.get(position);
        }
        return result;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) inflater.inflate(R.layout.item_default_can_data_mode_page_title,
                    container, false);
        }

        CanDataMode dataMode = getItem(position);
        // A null mode leaves a reused title's previous text in place.
        if (dataMode != null) {
            view.setText(dataMode.getTabName());
        }
        return view;
    }

    protected DefaultCanDataRawFragment canDataFragment;

    protected DefaultCanDataDbcFragment dbcDataFragment;

    @Override
    public Fragment getFragmentForPage(int position) {
        Fragment fragment = null;

        CanDataMode dataMode = getItem(position);
        if (dataMode != null) {
            if (dataMode == CanDataMode.CAN) {
                if (canDataFragment == null) {
                    canDataFragment = new DefaultCanDataRawFragment();
                }
                fragment = canDataFragment;

            } else if (dataMode == CanDataMode.DBC) {
                if (dbcDataFragment == null) {
                    dbcDataFragment = new DefaultCanDataDbcFragment();
                }
                fragment = dbcDataFragment;
            }
        }

        // Fallback so the pager is never handed null for an unmatched mode or position.
        if (fragment == null){
            fragment = new Fragment();
        }
        return fragment;
    }


}
