/*
 * Hosts the car box connect fragment. Leaving with back reports CONNECT_FAILURE to
 * DeviceConnectHelper before the normal back navigation.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultCarBoxConnectFragment;

@RouterName(value = "app$car_box_connect")
public class DefaultCarBoxConnectActivity extends DefaultFragmentActivity {

    @Override
    protected Fragment onProvideFragment() {
        return new DefaultCarBoxConnectFragment();
    }

    @Override
    public void onBackPressed() {
        // The failure is reported before the activity finishes, so DeviceConnectHelper learns the
        // connection was abandoned whenever the user backs out.
        DeviceConnectHelper.getInstance().connectStatus(DeviceConnectHelper.ConnectEvent.CONNECT_FAILURE);
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackPressed and skips super, so the failure report and back
        // navigation run once from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
