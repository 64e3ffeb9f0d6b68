/*
 * Supplies the variance monitor table fragment to the base pager adapter.
 */
package com.zendador.cloud.platform.strategy.technician.ui.adapters.variance;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultParameterMonitorPagerAdapter;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance.DefaultVarianceParameterMonitorTableFragment;

public class DefaultVarianceParameterMonitorPagerAdapter extends DefaultParameterMonitorPagerAdapter {

    public DefaultVarianceParameterMonitorPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    protected Fragment onProvideMonitorTableFragment() {
        // Created lazily and kept in the inherited monitorTableFragment field, so every call after
        // the first returns the same instance.
        if (monitorTableFragment == null) {
            monitorTableFragment = new DefaultVarianceParameterMonitorTableFragment();
        }
        return monitorTableFragment;
    }
}
