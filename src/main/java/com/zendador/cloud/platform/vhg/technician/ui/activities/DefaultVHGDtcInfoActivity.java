package com.zendador.cloud.platform.vhg.technician.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcInfoActivity;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.view.DefaultVHGDtcInfoFragment;

/**
 * Fault code screen for a VHG box. Routing and view-panel keys match the base route; only the fragment
 * type differs.
 */
@UmengPageTrace
@RouterName("detection$diagnosis$dtc_info")
@RequiresViewPnl("detection$diagnosis$dtc_info")
public class DefaultVHGDtcInfoActivity extends DefaultDtcInfoActivity {

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created on the first call and reused afterwards.
        if (fragment == null)
            fragment = new DefaultVHGDtcInfoFragment();
        return fragment;
    }
}
