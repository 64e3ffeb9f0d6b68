/*
 * Screen for the "diagnosis$speed_args" view panel on the VHG base activity that fills its content
 * with a VhgSpeedArgsFragment. The fragment is created on the first request and reused after that.
 */
package com.privobex.fawjf.sdk.ui.activities.ini;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.vhg.technician.ui.activities.DefaultVHGIniInfoActivity;
import com.privobex.fawjf.sdk.framework.mvp.view.ini.VhgSpeedArgsFragment;

@RequiresViewPnl("diagnosis$speed_args")
@UmengPageTrace
public class VhgSpeedArgsActivity extends DefaultVHGIniInfoActivity {

    @Override
    protected Fragment onProvideFragment() {
        // The inherited fragment field keeps repeated calls from creating a second instance.
        if (fragment == null) {
            fragment = new VhgSpeedArgsFragment();
        }
        return fragment;
    }
}
