/*
 * Screen for the "diagnosis$speed_args" view panel that fills the base activity's content with a
 * SpeedArgsFragment. The fragment is created on the first request and reused after that.
 */
package com.privobex.fawjf.sdk.ui.activities.ini;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultIniInfoActivity;
import com.privobex.fawjf.sdk.framework.mvp.view.ini.SpeedArgsFragment;

@RequiresViewPnl("diagnosis$speed_args")
@UmengPageTrace
public class SpeedArgsActivity extends DefaultIniInfoActivity {

    @Override
    protected Fragment onProvideFragment() {
        // The inherited fragment field keeps repeated calls from creating a second instance.
        if (fragment == null) {
            fragment = new SpeedArgsFragment();
        }
        return fragment;
    }
}
