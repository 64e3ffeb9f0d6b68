/*
 * Hosts the one-key DTC item detail screen with the bottom control bar disabled. It mirrors the
 * DTC info screen, keyed to its own route name. A remote back-to-menu request finishes that route
 * through the router before closing. Technician remote and expert meeting modes register a
 * route-filtered finish listener with both the remote mode bridge and the router finish handler.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterFinishListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultOneKeyDiagnoseDtcDetailFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

@UmengPageTrace
@RouterName(value = "detection$one_key$dtc_item")
public class DefaultVehicleDtcItemActivity extends BaseDetectionActivity {

    /**
     * Built on the first onProvideFragment call and returned unchanged afterwards.
     */
    protected DefaultOneKeyDiagnoseDtcDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBottomControlBar(false);
    }

    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null){
            fragment = new DefaultOneKeyDiagnoseDtcDetailFragment();
        }
        return fragment;
    }

    @Override
    protected void onRemoteBackMenu() {
        RouterControllerBridge
                .router()
                .finish("detection$one_key$dtc_item")
                .execute((ExecuteConsumer<RouterDataModel>) param -> {
                    // An unsuccessful router finish only adds an error toast with its message, and
                    // the result is cleared and the activity closed either way.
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
                // The case-insensitive name check makes this listener ignore finish events that
                // belong to other routes.
                if("detection$one_key$dtc_item".equalsIgnoreCase(model.getRouterName())){
                    // The technician variant asks the router to finish the route and closes the
                    // activity only after the router's callback clears the result.
                    RouterControllerBridge
                            .router()
                            .finish("detection$one_key$dtc_item")
                            .execute((ExecuteConsumer<RouterDataModel>) param -> {
                                param.clearResult();
                                DefaultVehicleDtcItemActivity.this.finish();
                            });
                }
            }
        };
        // The listener goes to the remote mode bridge and to the router finish handler, so a
        // finish from either path triggers it.
        getRemoteModeBridge().addRemoteMessageListener(finishListener);
        RouterControllerHandler.registerFinishListener(finishListener);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnRouterFinishListener finishListener = new OnRouterFinishListener() {
            @Override
            public void onFinish(RouterDataModel model) {
                // The expert meeting variant skips the router and finishes the activity as soon as
                // the matching route name arrives.
                if("detection$one_key$dtc_item".equalsIgnoreCase(model.getRouterName())){
                    DefaultVehicleDtcItemActivity.this.finish();
                }
            }
        };
        // Registration mirrors the technician variant, with the same listener object attached to
        // both event sources.
        getRemoteModeBridge().addRemoteMessageListener(finishListener);
        RouterControllerHandler.registerFinishListener(finishListener);
    }
}
