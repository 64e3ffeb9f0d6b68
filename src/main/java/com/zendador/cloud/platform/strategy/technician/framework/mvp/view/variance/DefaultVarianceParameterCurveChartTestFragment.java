package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterCurveChartTestFragment;

/**
 * Parameter test chart page of the variance screens; it runs as the diagnosis page does.
 */
public class DefaultVarianceParameterCurveChartTestFragment extends DefaultParameterCurveChartTestFragment {
}
