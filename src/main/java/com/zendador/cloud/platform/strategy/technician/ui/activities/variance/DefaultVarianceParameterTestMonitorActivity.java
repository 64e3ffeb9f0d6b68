/*
 * Variance version of the parameter test monitor screen: it keeps the behaviour of
 * DefaultParameterTestMonitorActivity and hosts a curve-chart monitor fragment instead.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.variance;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTestMonitorActivity;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance.DefaultVarianceCurveChartMonitorFragment;

@RouterName("detection$variance$parameter_test_monitor")
public class DefaultVarianceParameterTestMonitorActivity extends DefaultParameterTestMonitorActivity {
    /**
     * This override is all the class adds; the rest of the screen's behaviour comes unchanged from
     * the parent activity.
     */
    @Override
    protected Fragment onProvideFragment() {
        // The fragment field is inherited, so an instance already stored there is reused, and the
        // monitor fragment is created only while the field is null.
        if (null == this.fragment) {
            this.fragment = new DefaultVarianceCurveChartMonitorFragment();
        }
        return this.fragment;
    }
}
