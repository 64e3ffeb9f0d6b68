/*
 * Hosts a CarBatteryParamFragment classified as CAR_PARAM and controls closing while data is being
 * recorded. While the fragment reports recording, finish() does not close the screen and asks the
 * fragment to stop reading instead. The actual close then comes through the CurveChartTestEvent
 * finish event registered in registerEvent. That event's handler calls the base finish directly
 * and so skips the recording check.
 */
package com.privobex.fawjf.sdk.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.privobex.fawjf.sdk.framework.mvp.function.ICarBatteryParamFunction;
import com.privobex.fawjf.sdk.framework.mvp.view.CarBatteryParamFragment;

import io.reactivex.functions.Consumer;

@RouterName("diagnosis$car_param")
@RequiresViewPnl("diagnosis$car_param")
@UmengPageTrace
public class CarBatteryParamActivity extends BaseDetectionActivity {

    protected CarBatteryParamFragment fragment;

    @Override
    protected void registerEvent() {
        super.registerEvent();
        CurveChartTestEvent event = CurveChartTestEvent.finish();
        // Unregistering first means that repeated registerEvent calls leave only one handler for
        // this activity.
        event.unregister(this);
        // Calls the superclass finish rather than this.finish, so the recording check is skipped
        // and the handler cannot loop back into stopRead.
        event.register(this, (Consumer<Void>) param -> CarBatteryParamActivity.super.finish());
    }

    @Override
    public void finish() {
        // While recording, a back or close request only stops reading, and the screen stays open.
        if (fragment != null && fragment.isRecording()) {
            fragment.stopRead();
        } else {
            super.finish();
        }
    }

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new CarBatteryParamFragment();
            fragment.setClassify(ICarBatteryParamFunction.Classify.CAR_PARAM.getType());
        }
        return fragment;
    }
}
