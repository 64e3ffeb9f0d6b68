/*
 * Replaces the default CAN bus screen's fragment with YQCanBusFragment under this route;
 * everything else is inherited from DefaultCanBusActivity. The fragment field comes from the
 * parent and is created on the first request, then reused.
 */
package com.privobex.fawjf.sdk.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultCanBusActivity;
import com.privobex.fawjf.sdk.framework.mvp.view.YQCanBusFragment;

@RouterName("detection$diagnosis$can_bus")
@RequiresViewPnl("detection$diagnosis$can_bus")
@UmengPageTrace
public class CanBusActivity extends DefaultCanBusActivity {
    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new YQCanBusFragment();
        }
        return fragment;
    }
}
