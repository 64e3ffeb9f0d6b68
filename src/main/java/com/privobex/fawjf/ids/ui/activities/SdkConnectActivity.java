/*
 * Hosts the SDK connect fragment under the router name "sdk_connect" and reports CONNECT_FAILURE
 * to DeviceConnectHelper whenever the user leaves with back. The hardware back key is sent through
 * onBackPressed, so both ways out report the failure.
 */
package com.privobex.fawjf.ids.ui.activities;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.privobex.fawjf.ids.framework.mvp.view.SdkConnectFragment;

@RouterName("sdk_connect")
public class SdkConnectActivity extends DefaultFragmentActivity {
    protected SdkConnectFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (null == fragment) {
            fragment = new SdkConnectFragment();
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // The failure is reported before the base back handling runs, so it is sent before the
        // activity can close.
        DeviceConnectHelper.getInstance().connectStatus(DeviceConnectHelper.ConnectEvent.CONNECT_FAILURE);
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Back is handled here and super.onKeyDown is skipped, so the base class does not
            // start its own back handling for the same press.
            onBackPressed();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
