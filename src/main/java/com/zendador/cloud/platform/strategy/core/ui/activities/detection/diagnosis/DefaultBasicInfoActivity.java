/*
 * Hosts the diagnosis basic-information screen with one lazily created fragment. During a
 * technician remote display, any router forward notification closes it. During an expert remote
 * display it hands the base class an observable that, once subscribed, forwards the router to
 * diagnosis. That observable then shows a toast on failure, opens whatever route the router
 * returns and emits the returned model.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultBasicInfoFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

import io.reactivex.Observable;

/**
 * 车辆诊断基本信息
 */
@RouterName("detection$diagnosis$basic_info")
@RequiresViewPnl(value = "detection$diagnosis$basic_info")
@UmengPageTrace
public class DefaultBasicInfoActivity extends BaseDetectionActivity {

    /**
     * Created once in onProvideFragment and reused on later calls.
     */
    protected DefaultBasicInfoFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultBasicInfoFragment();
        }
        return fragment;
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // The data model is ignored: every forward reported to this listener closes the screen,
        // whatever route it names. The listener is added to both the remote message bridge and the
        // router controller handler.
        OnRouterForwardListener listener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel dataModel) {
                DefaultBasicInfoActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        RouterControllerHandler.registerForwardListener(listener);
    }

    @Override
    public void onDisplayExpertRemote() {
        // Observable.create defers the router call until registerFinishObserverChain's subscriber
        // subscribes. The returned route is opened even when the forward failed, and the emitter
        // only emits; it never completes or errors here.
        registerFinishObserverChain(Observable.create(emitter -> {
            RouterControllerBridge router = RouterControllerBridge.getInstance();
            router.forward_detection_diagnosis()
                    .execute((ExecuteConsumer<RouterDataModel>) dataModel -> {
                        if (!dataModel.isSuccessful()) {
                            getUiHelper().showToastError(dataModel.getMessage());
                        }
                        RouterWrapper.startActivity(this, dataModel.getRouterName());
                        emitter.onNext(dataModel);
                    });
        }));
    }
}
