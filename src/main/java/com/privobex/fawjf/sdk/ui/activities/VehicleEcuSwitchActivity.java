/*
 * Hosts the vehicle ECU switch fragment and routes every finish request through onExitRemote. From
 * the remote back menu it asks the router controller to finish the connect-vehicle route and shows
 * progress until the result arrives or one second passes. Both paths call finish unless the
 * activity is already finishing. Each of the two remote display callbacks registers a
 * router-finish listener that closes this activity once the connect-vehicle route finishes. A
 * draggable order-number button is built on first resume and shown on every resume.
 */
package com.privobex.fawjf.sdk.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.base.util.UiHandler;
import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterFinishListener;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultVehicleEcuSwitchActivity;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.sdk.framework.mvp.view.VehicleEcuSwitchFragment;
import com.privobex.fawjf.sdk.widget.shot.DragButtonView;

@RouterName("detection$connect$vehicle")
@UmengPageTrace
public class VehicleEcuSwitchActivity extends DefaultVehicleEcuSwitchActivity {
    protected Fragment fragment;
    private DragButtonView dragButtonView;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new VehicleEcuSwitchFragment();
        }
        return fragment;
    }

    @Override
    protected void onRemoteBackMenu() {
        //显示等待窗口
        getUiHelper().showProgress();
        // On failure the router's message is shown as an error toast; in every case the result is
        // cleared and the activity finishes.
        RouterControllerBridge.router().finish("detection$connect$vehicle").execute((ExecuteConsumer<RouterDataModel>) model -> {
            // A result that arrives after the activity has started finishing is dropped, including
            // the progress dismissal.
            if (isFinishing()) return;
            getUiHelper().dismissProgress();
            if (!model.isSuccessful()) {
                //显示错误消息
                String errorMessage = model.getMessage();
                getUiHelper().showToastError(errorMessage);
            }
            model.clearResult();
            finish();
        });

        //添加超时取消机制
        UiHandler.runOnUiThreadDelayed(() -> {
            if (isFinishing()) {
                return;
            }
            getUiHelper().dismissProgress();
            finish();
        }, 1000);
    }

    @Override
    public void onDisplayTechnicianRemote() {
        OnRouterFinishListener listener = new OnRouterFinishListener() {
            @Override
            public void onFinish(RouterDataModel model) {
                // Route names are compared without regard to case, and finishes for any other
                // route are ignored.
                if ("detection$connect$vehicle".equalsIgnoreCase(model.getRouterName())) {
                    // In technician mode the route is finished again, and the activity closes only
                    // when that request's consumer runs.
                    RouterControllerBridge.router().finish("detection$connect$vehicle").execute((ExecuteConsumer<RouterDataModel>) model1 -> {
                        model1.clearResult();
                        VehicleEcuSwitchActivity.this.finish();
                    });
                }
            }
        };
        // The listener is given both to the remote message list and to the router-finish handler.
        addRemoteMessageListener(listener);
        RouterControllerHandler.registerFinishListener(listener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnRouterFinishListener listener = new OnRouterFinishListener() {
            @Override
            public void onFinish(RouterDataModel model) {
                if ("detection$connect$vehicle".equalsIgnoreCase(model.getRouterName())) {
                    // In expert meeting mode the activity closes directly, without finishing the
                    // route again.
                    VehicleEcuSwitchActivity.this.finish();
                }
            }
        };
        addRemoteMessageListener(listener);
        RouterControllerHandler.registerFinishListener(listener);
    }

    @Override
    public void finish() {
        // Every finish here, including those from the router callbacks and the timeout, goes
        // through the base remote-exit path instead of the default finish.
        onExitRemote();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dragButtonView == null) {
            dragButtonView = new DragButtonView(this);
            dragButtonView.setContentView(getWindow().getDecorView());
            String orderNumber = SdkDataHelper.get().getOrderNumber();
            dragButtonView.setContent1(orderNumber);
            dragButtonView.setContent2("");
        }
        dragButtonView.show();
    }
}
