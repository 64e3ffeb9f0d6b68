/*
 * Supplies the VHG parameter test screen with its curve-chart fragment, creating it on the first
 * request and reusing it afterwards.
 */
package com.privobex.fawjf.sdk.ui.activities.test;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.vhg.technician.ui.activities.DefaultVHGParameterTestActivity;
import com.privobex.fawjf.sdk.framework.mvp.view.test.VhgParameterCurveChartTestFragment;

@RequiresViewPnl("detection$diagnosis$parameter_test")
@UmengPageTrace
public class VhgParameterTestActivity extends DefaultVHGParameterTestActivity {

    @Override
    protected Fragment onProvideFragment() {
        // The fragment field comes from the base activity. Checking it for null makes repeated
        // calls return the same instance instead of building a new chart fragment each time.
        if (fragment == null) {
            fragment = new VhgParameterCurveChartTestFragment();
        }
        return fragment;
    }

}
