/*
 * Reuses CarBatteryParamActivity's recording-aware finish and its finish event, but supplies a
 * fragment classified as BATTERY_PARAM instead of CAR_PARAM, under its own route. The fragment is
 * the parent's protected field, so the parent's finish() checks this fragment's recording state.
 */
package com.privobex.fawjf.sdk.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.privobex.fawjf.sdk.framework.mvp.function.ICarBatteryParamFunction;
import com.privobex.fawjf.sdk.framework.mvp.view.CarBatteryParamFragment;

@RouterName("diagnosis$battery_param")
@RequiresViewPnl("diagnosis$battery_param")
@UmengPageTrace
public class BatteryParamActivity extends CarBatteryParamActivity {

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new CarBatteryParamFragment();
            // The classify value is set once, when the fragment is first created, before the
            // fragment is handed to the host.
            fragment.setClassify(ICarBatteryParamFunction.Classify.BATTERY_PARAM.getType());
        }
        return fragment;
    }
}
