/*
 * Supplies the pages of the dynamic test pager for the variance flow, replacing the content page
 * with a variance specific fragment and creating the parameter page with newInstance(true). Both
 * fragments are created on first request and cached in the inherited fields, so later calls for
 * the same page return the same instance. Any other position gets a new empty Fragment on every
 * call.
 */
package com.zendador.cloud.platform.strategy.technician.ui.adapters.variance;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDynamicTestPagerAdapter;
import com.zendador.cloud.platform.strategy.core.ui.fragments.detection.DefaultDynamicTestParameterFragment;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance.DefaultVarianceDynamicTestContentFragment;

public class DefaultVarianceDynamicTestPagerAdapter extends DefaultDynamicTestPagerAdapter {

    public DefaultVarianceDynamicTestPagerAdapter(@NonNull Context context, @NonNull FragmentManager fm) {
        super(context, fm);
    }

    @NonNull
    @Override
    public Fragment getFragmentForPage(int position) {
        Fragment fragment;
        switch (position) {
            case INDEX_DYNAMIC: {
                if (dynamicTestContentFragment == null) {
                    dynamicTestContentFragment = new DefaultVarianceDynamicTestContentFragment();
                }
                fragment = dynamicTestContentFragment;
                break;
            }
            case INDEX_PARAMETER: {
                if (parameterFragment == null) {
                    parameterFragment = DefaultDynamicTestParameterFragment.newInstance(true);
                }
                fragment = parameterFragment;
                break;
            }
            default: {
                fragment = new Fragment();
                break;
            }
        }
        return fragment;
    }
}
