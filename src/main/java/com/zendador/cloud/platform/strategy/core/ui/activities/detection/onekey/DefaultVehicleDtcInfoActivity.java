/*
 * Hosts the one-key DTC info screen with the bottom control bar disabled, and injects an
 * assemblyStyle route parameter on create. A remote back-to-menu request asks the router to finish
 * this route and then closes the activity. Technician remote and expert meeting modes each build a
 * finish listener that reacts only to this route's name, and register it with both the remote mode
 * bridge and the router finish handler.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterName;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterFinishListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultVehicleDtcInfoFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

@UmengPageTrace
@RouterName("detection$one_key$dtc_info")
public class DefaultVehicleDtcInfoActivity extends BaseDetectionActivity {

    protected DefaultVehicleDtcInfoFragment fragment;
    /**
     * Holds 0 until Router.inject in onCreate assigns the routed value.
     */
    @RouterParam("assemblyStyle")
    private int mAssemblyStyle = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBottomControlBar(false);
        // Injection runs after super.onCreate, so anything the base class reads during its own
        // onCreate still sees mAssemblyStyle as 0.
        Router.inject(this);
    }

    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null){
            fragment = new DefaultVehicleDtcInfoFragment();
        }
        return fragment;
    }

    @Override
    protected void onRemoteBackMenu() {
        RouterControllerBridge
            .router()
            .finish("detection$one_key$dtc_info")
            .execute((ExecuteConsumer<RouterDataModel>) param -> {
                // A failure only adds an error toast, and the activity still clears the result and
                // finishes.
                if(!param.isSuccessful()){
                    getUiHelper().showToastError(param.getMessage());
                }
                param.clearResult();
                finish();
            });
    }

    @Override
    public void onDisplayTechnicianRemote() {
        OnRouterFinishListener finishListener = new OnRouterFinishListener() {
            @Override
            public void onFinish(RouterDataModel model) {
                // The route name is matched ignoring case, so finish events for any other route
                // leave this screen alone.
                if("detection$one_key$dtc_info".equalsIgnoreCase(model.getRouterName())){
                    // In technician mode the route is first finished through the router, and the
                    // activity closes only inside that callback.
                    RouterControllerBridge
                            .router()
                            .finish("detection$one_key$dtc_info")
                            .execute((ExecuteConsumer<RouterDataModel>) param -> {
                                param.clearResult();
                                DefaultVehicleDtcInfoActivity.this.finish();
                            });
                }
            }
        };
        // The same listener object is handed to both sources, so a finish reported through either
        // one reaches it.
        getRemoteModeBridge().addRemoteMessageListener(finishListener);
        RouterControllerHandler.registerFinishListener(finishListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnRouterFinishListener finishListener = new OnRouterFinishListener() {
            @Override
            public void onFinish(RouterDataModel model) {
                if("detection$one_key$dtc_info".equalsIgnoreCase(model.getRouterName())){
                    // In expert meeting mode a matching event closes the activity directly, with
                    // no router finish call.
                    DefaultVehicleDtcInfoActivity.this.finish();
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(finishListener);
        RouterControllerHandler.registerFinishListener(finishListener);
    }
}
