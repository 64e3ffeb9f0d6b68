/*
 * Hosts the DPF detection screen. The base detection activity gets its content from
 * onProvideFragment. On back, the screen looks up the shared DPF controller by name and stays open
 * while that controller's data model reports recording.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.dpf;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDpfController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DpfDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDpfFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

@UmengPageTrace
@RouterName("detection$diagnosis$dpf")
@RequiresViewPnl("detection$diagnosis$dpf")  //vpnl注解放在这里
public class DefaultDpfActivity extends BaseDetectionActivity {
    /**
     * Created on the first onProvideFragment call and reused after that, so the base class always
     * receives the same instance.
     */
    protected DefaultDpfFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null){
            fragment = new DefaultDpfFragment();
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // The controller is looked up by its registered name and cast, and its model's recording
        // flag decides what back does.
        RmiDpfController controller = (RmiDpfController) ControllerSupportWrapper.getController("dpfController");
        DpfDataModel dataModel = controller.$model();
        boolean recording = dataModel.isRecording();
        if(recording){
            CharSequence tips = "请先停止读取数据流";
            // Back is consumed here because super.onBackPressed is not called, so the user only
            // sees the tip and remains on the screen.
            getUiHelper().showTips(tips);
        }else {
            super.onBackPressed();
        }
    }
}
