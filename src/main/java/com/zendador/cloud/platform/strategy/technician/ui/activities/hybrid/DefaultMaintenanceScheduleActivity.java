/*
 * Hosts the maintenance-schedule fragment inside an activity registered with the router, with
 * routing values held in fields tagged as router parameters. The hardware back key is passed to
 * the fragment, so the fragment decides what back means on this screen.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.hybrid;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.technician.ui.fragments.hybrid.DefaultMaintenanceScheduleFragment;

@RouterName("hybrid$maintenance_schedule")
public class DefaultMaintenanceScheduleActivity extends DefaultFragmentActivity {

    @RouterParam("target")
    protected Integer target = -1;
    @RouterParam("item_id")
    protected String itemId;
    @RouterParam("code")
    protected String code;
    @RouterParam("is_connected_ecu")
    protected Boolean isConnectedEcu;

    DefaultMaintenanceScheduleFragment mFragment;

    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created once and then reused, so every later call returns the same
        // instance that onKeyDown forwards back presses to.
        if(mFragment == null) {
            mFragment = DefaultMaintenanceScheduleFragment.newInstance();
        }
        return mFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only after the fragment exists; before onProvideFragment has run,
            // the key falls through to the default handling.
            if (mFragment != null) {
                mFragment.onBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
