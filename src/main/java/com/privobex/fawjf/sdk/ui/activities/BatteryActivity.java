/*
 * Routes to a battery parameter screen by hosting one BatteryFragment, created on first request,
 * inside a remote-capable base activity. The four display-mode callbacks are empty, so a change
 * between technician or expert, local or remote display does nothing here. onCreate and onDestroy
 * only delegate to the base class.
 */
package com.privobex.fawjf.sdk.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteActivity;
import com.privobex.fawjf.sdk.ui.activities.battery.BatteryFragment;

/**
 * 电池参数详情
 */

@RouterName("diagnosis$battery_param_yq")
public class BatteryActivity extends BaseRemoteActivity {

    private BatteryFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new BatteryFragment();
        }
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDisplayTechnicianRemote() {

    }

    @Override
    public void onDisplayExpertRemote() {

    }

    @Override
    public void onDisplayTechnicianLocal() {

    }
}
