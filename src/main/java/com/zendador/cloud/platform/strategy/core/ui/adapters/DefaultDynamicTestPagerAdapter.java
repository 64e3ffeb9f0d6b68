/*
 * Supplies a two-page tab pager for the dynamic test screen, with a content page at index 0 and a
 * parameter page at index 1. Tab titles are read from string resources on each call. Each page's
 * fragment is made through its newInstance method on the first request and then kept in a field
 * for later calls.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseIndicatorFragmentPagerAdapter;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultDynamicTestContentFragment;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultDynamicTestParameterFragment;

public class DefaultDynamicTestPagerAdapter extends BaseIndicatorFragmentPagerAdapter {

    public static final int INDEX_DYNAMIC = 0;
    public static final int INDEX_PARAMETER = 1;

    public static final int COUNT = 2;

    public DefaultDynamicTestPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    /**
     * Created lazily in getFragmentForPage and kept for the adapter's lifetime, so the pager gets
     * the same fragment object each time it asks for that page.
     */
    protected DefaultDynamicTestContentFragment dynamicTestContentFragment;
    protected DefaultDynamicTestParameterFragment parameterFragment;

    public int getCount() {
        return COUNT;
    }

    @Override
    public String getTabNameForPage(int position) {

        // Titles are not cached, so each call looks up the resource again. Any position other than
        // 0 or 1 gets null.
        if (position == INDEX_DYNAMIC) {
            return getContext().getResources().getString(R.string.dynamic_test_tab_title_dynamic);
        } else if (position == INDEX_PARAMETER) {
            return getContext().getResources().getString(R.string.dynamic_test_tab_title_parameter);
        } else {
            return null;
        }
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        if (position == INDEX_DYNAMIC) {
            if (dynamicTestContentFragment == null) {
                dynamicTestContentFragment = DefaultDynamicTestContentFragment.newInstance();
            }
            return dynamicTestContentFragment;
        } else if (position == INDEX_PARAMETER) {
            if (parameterFragment == null) {
                parameterFragment = DefaultDynamicTestParameterFragment.newInstance();
            }
            return parameterFragment;
        } else {
            // Out-of-range positions get a new empty Fragment on every call, and it is not cached.
            return new Fragment();
        }
    }
}
