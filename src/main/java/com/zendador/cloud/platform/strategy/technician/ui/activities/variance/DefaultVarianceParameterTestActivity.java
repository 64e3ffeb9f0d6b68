/*
 * Variance version of the parameter test screen: it keeps the behaviour of
 * DefaultParameterTestActivity and hosts a curve-chart parameter test fragment instead.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.variance;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTestActivity;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance.DefaultVarianceParameterCurveChartTestFragment;

@RouterName("detection$variance$parameter_test")
public class DefaultVarianceParameterTestActivity extends DefaultParameterTestActivity {

    @Override
    protected Fragment onProvideFragment() {
        // The fragment field is inherited from the parent class, so a stored instance is returned
        // as is, and a new curve-chart fragment is made only when the field is null.
        if (null == this.fragment) {
            this.fragment = new DefaultVarianceParameterCurveChartTestFragment();
        }
        return this.fragment;
    }
}
