/*
 * Shows the SDK terminal tips fragment under the router name "sdk_tips". Leaving with back, by key
 * or by onBackPressed, reports CONNECT_FAILURE to DeviceConnectHelper before the normal back
 * handling.
 */
package com.privobex.fawjf.ids.ui.activities;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.privobex.fawjf.ids.framework.mvp.view.SdkTerminalTipsFragment;

@RouterName("sdk_tips")
public class SdkTerminalTipsActivity extends DefaultFragmentActivity {
    protected SdkTerminalTipsFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (null == fragment) {
            fragment = new SdkTerminalTipsFragment();
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // The failure is posted first, so leaving this tips screen counts as a failed connection.
        DeviceConnectHelper.getInstance().connectStatus(DeviceConnectHelper.ConnectEvent.CONNECT_FAILURE);
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Routing the key through onBackPressed keeps the failure report in one place. The
            // base handler is never reached for back.
            onBackPressed();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
