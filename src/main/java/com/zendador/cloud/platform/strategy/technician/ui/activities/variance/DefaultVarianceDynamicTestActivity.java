/*
 * Variance version of the dynamic test screen: it keeps the behaviour of
 * DefaultDynamicTestActivity and hosts a curve-chart test fragment instead.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.variance;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDynamicTestActivity;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance.DefaultVarianceDynamicCurveChartTestFragment;

@RouterName("detection$variance$dynamic_test")
public class DefaultVarianceDynamicTestActivity extends DefaultDynamicTestActivity {

    @Override
    protected Fragment onProvideFragment() {
        // The fragment field is inherited, so an instance already stored there wins, and the
        // curve-chart fragment is created only while the field is null.
        if (null == this.fragment) {
            this.fragment = new DefaultVarianceDynamicCurveChartTestFragment();
        }
        return fragment;
    }
}
