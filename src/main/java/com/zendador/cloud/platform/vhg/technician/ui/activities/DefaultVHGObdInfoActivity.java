/*
 * Registers the OBD information screen under the route and view-panel key "detection$obd_info",
 * keeping the behaviour of DefaultOBDInfoActivity but showing DefaultVHGObdInfoFragment as its
 * content.
 */
package com.zendador.cloud.platform.vhg.technician.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.obdInfo.DefaultOBDInfoActivity;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.view.DefaultVHGObdInfoFragment;

@UmengPageTrace
@RouterName("detection$obd_info")
@RequiresViewPnl("detection$obd_info")
public class DefaultVHGObdInfoActivity extends DefaultOBDInfoActivity {

    @Override
    protected Fragment onProvideFragment() {
        // Creates the fragment only on the first call and returns the same instance on every later
        // call.
        if(fragment == null)
            fragment = new DefaultVHGObdInfoFragment();
        return fragment;
    }
}
