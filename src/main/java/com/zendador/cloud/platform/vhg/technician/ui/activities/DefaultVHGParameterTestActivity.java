package com.zendador.cloud.platform.vhg.technician.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTestActivity;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.view.DefaultVHGParameterCurveChartTestFragment;

/**
 * Parameter test screen for a VHG box. Routing and view-panel keys match the base route; only the fragment
 * type differs.
 */
@UmengPageTrace
@RouterName("detection$diagnosis$parameter_test")
@RequiresViewPnl("detection$diagnosis$parameter_test")
public class DefaultVHGParameterTestActivity extends DefaultParameterTestActivity {

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created on the first call and reused afterwards.
        if (fragment == null)
            fragment = new DefaultVHGParameterCurveChartTestFragment();
        return fragment;
    }
}
