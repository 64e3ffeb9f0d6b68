/*
 * Parameter monitor of the variance screens. It keeps the base parameter-test chart page and only
 * changes which pager adapter builds its pages.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCurveChartMonitorFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.variance.DefaultVarianceParameterMonitorPagerAdapter;

/**
 * Parameter monitor of the variance screens: its table page is the variance table.
 */
public class DefaultVarianceCurveChartMonitorFragment extends DefaultCurveChartMonitorFragment.ParameterTest {

    @Override
    protected IndicatorViewPager.IndicatorPagerAdapter onCreatePagerAdapter() {
        // The child fragment manager ties the pager's pages to this fragment's lifecycle.
        return new DefaultVarianceParameterMonitorPagerAdapter(gainActivity(), getChildFragmentManager());
    }
}
