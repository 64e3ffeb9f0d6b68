package com.zendador.cloud.platform.vhg.technician.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.view.DefaultVHGConnectFragment;

/**
 * Hosts the VHG connection fragment, which connects the vehicle's VHG by its VIN.
 */
@RouterName(value = "app$car_box_connect")
public class DefaultVHGConnectActivity extends DefaultFragmentActivity {

    @Override
    protected Fragment onProvideFragment() {
        return DefaultVHGConnectFragment.newInstance();
    }
}
