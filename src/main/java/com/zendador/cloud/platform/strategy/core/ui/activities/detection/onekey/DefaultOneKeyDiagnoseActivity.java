/*
 * Hosts the one-key diagnosis screen with the bottom control bar disabled. A forwarded remote
 * notification clears the result of the one-key route. A remote back-to-menu request forwards to
 * the detection menu and then closes this activity. Local back is blocked while the shared one-key
 * controller's model is reading.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultOneKeyDiagnoseFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

@UmengPageTrace
@RouterName("detection$one_key")
public class DefaultOneKeyDiagnoseActivity extends BaseDetectionActivity {
    /**
     * Created lazily in onProvideFragment and then kept, so every call returns the same fragment.
     */
    protected DefaultOneKeyDiagnoseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBottomControlBar(false);
    }

    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null){
            fragment = new DefaultOneKeyDiagnoseFragment();
        }
        return fragment;
    }

    @Override
    public void onRemoteNotifyForwarded() {
        // The cast gives the DataModel::clearResult method reference its
        // ExecuteConsumer<RouterDataModel> target type, so the forwarded route's result is cleared
        // as soon as it is delivered.
        RouterControllerBridge.getInstance().forward_detection_oneKey().execute((ExecuteConsumer<RouterDataModel>) DataModel::clearResult);
    }

    @Override
    protected void onRemoteBackMenu() {
        // The activity finishes whether or not forwarding succeeded. A failure only adds an error
        // toast with the result's message, and the result is cleared in both cases.
        RouterControllerBridge.getInstance().forward_detection_menu().execute((ExecuteConsumer<RouterDataModel>) param -> {
            if(!param.isSuccessful()){
                getUiHelper().showToastError(param.getMessage());
            }
            param.clearResult();
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        RmiOneKeyDiagnoseController controller = (RmiOneKeyDiagnoseController) ControllerSupportWrapper.getController("oneKeyDiagnoseController");
        // Here the data model is obtained synchronously from execute(), unlike the router calls
        // above, which deliver their model to a callback.
        OneKeyDiagnoseDataModel model = controller.getDataModel().execute();
        if(model.isReading()){
            // While reading, back shows a toast and super.onBackPressed is skipped, so the screen
            // stays open until reading stops.
            getUiHelper().showToast("reading");
        }else {
            super.onBackPressed();
        }
    }
}
