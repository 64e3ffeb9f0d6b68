/*
 * Basic information diagnosis screen that takes its behavior from DefaultBasicInfoActivity and
 * supplies BasicInfoFragment as its content.
 */
package com.privobex.fawjf.sdk.ui.activities.basic;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultBasicInfoActivity;
import com.privobex.fawjf.sdk.framework.mvp.view.basic.BasicInfoFragment;

@RequiresViewPnl("detection$diagnosis$basic_info")
@UmengPageTrace
public class BasicInfoActivity extends DefaultBasicInfoActivity {

    @Override
    protected Fragment onProvideFragment() {
        // The fragment field comes from the parent class. It is created only on the first call, so
        // later calls return the same fragment.
        if (fragment == null) {
            fragment = new BasicInfoFragment();
        }
        return fragment;
    }
}
