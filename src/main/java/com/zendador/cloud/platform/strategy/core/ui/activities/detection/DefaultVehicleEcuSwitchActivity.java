/*
 * Hosts the vehicle connection screen registered under its router route, creating a new
 * DefaultVehicleEcuSwitchFragment whenever one is requested. It coordinates remote sessions with
 * the router controller. A forward notification re-forwards the same route and discards the
 * result, and the back menu finishes the route before exiting remote mode. The technician-remote
 * and expert-meeting displays register listeners that exit remote mode once the router reports
 * this route finished. The local technician, expert remote and playback displays do nothing here.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterFinishListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultVehicleEcuSwitchFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteActivity;

@RouterName("detection$connect$vehicle")
@UmengPageTrace
public class DefaultVehicleEcuSwitchActivity extends BaseRemoteActivity {

    @Override
    protected Fragment onProvideFragment() {
        // No instance is cached, unlike the other detection screens, so each call yields a fresh
        // fragment.
        return new DefaultVehicleEcuSwitchFragment();
    }

    @Override
    public void onRemoteNotifyForwarded() {
        // The callback only clears the result; success or failure of the forward is not checked.
        RouterControllerBridge.router().forward("detection$connect$vehicle")
                .execute((ExecuteConsumer<RouterDataModel>) DataModel::clearResult);
    }

    @Override
    protected void onRemoteBackMenu() {
        // With detection type NONE the activity just finishes: no router call, no progress
        // indicator and no remote exit.
        if(ClientSettingsAgency.INSTANCE.get_detection_type() == DetectionType.NONE) {
            finish();
            return ;
        }
        // Stays visible until the router callback below dismisses it.
        getUiHelper().showProgress();
        RouterControllerBridge.router()
                .finish("detection$connect$vehicle")
                .execute((ExecuteConsumer<RouterDataModel>) dataModel -> {
                    getUiHelper().dismissProgress();
                    // A failure only shows its message when that message is non-empty; the result
                    // is cleared and remote mode is exited whether the finish succeeded or not.
                    if (!dataModel.isSuccessful()) {
                        String message = dataModel.getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            getUiHelper().showToastError(message);
                        }
                    }
                    dataModel.clearResult();
                    onExitRemote();
                });
    }

    @Override
    public void onDisplayTechnicianLocal() {
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // Reacts only to finish reports whose route name equals this screen's route, ignoring
        // case, then issues its own router finish and exits remote mode in that callback. It is
        // registered with both the remote message bridge and the router controller handler.
        OnRouterFinishListener listener = new OnRouterFinishListener() {
            @Override
            public void onFinish(RouterDataModel dataModel) {
                if ("detection$connect$vehicle".equalsIgnoreCase(dataModel.getRouterName())) {
                    RouterControllerBridge.router()
                            .finish("detection$connect$vehicle")
                            .execute((ExecuteConsumer<RouterDataModel>) resultModel -> {
                                resultModel.clearResult();
                                DefaultVehicleEcuSwitchActivity.this.onExitRemote();
                            });
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        RouterControllerHandler.registerFinishListener(listener);
    }

    @Override
    public void onDisplayExpertRemote() {
    }

    @Override
    public void onDisplayExpertMeeting() {
        // Unlike the technician-remote listener, this one exits remote mode directly on a matching
        // finish report without making its own router finish call.
        OnRouterFinishListener listener = new OnRouterFinishListener() {
            @Override
            public void onFinish(RouterDataModel dataModel) {
                if ("detection$connect$vehicle".equalsIgnoreCase(dataModel.getRouterName())) {
                    DefaultVehicleEcuSwitchActivity.this.onExitRemote();
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        RouterControllerHandler.registerFinishListener(listener);
    }

    @Override
    public void onDisplayExpertPlayback() {
    }

    @Override
    public void finish() {
        super.finish();
    }
}
