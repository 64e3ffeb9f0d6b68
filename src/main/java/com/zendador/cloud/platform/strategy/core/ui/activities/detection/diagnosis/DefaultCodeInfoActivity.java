/*
 * Hosts the diagnosis code-information screen with one lazily created fragment. In technician
 * remote and expert meeting displays, identical listeners close the screen on any router forward,
 * whatever route is named. In expert remote display it registers a deferred observable that
 * forwards the router to diagnosis. That observable then shows a toast on failure, opens the route
 * the router returns and emits the model.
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
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCodeInfoFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

import io.reactivex.Observable;

/**
 * 读取诊断故障码
 */
@RouterName("detection$diagnosis$code_info")
@RequiresViewPnl(value = "detection$diagnosis$code_info")
@UmengPageTrace
public class DefaultCodeInfoActivity extends BaseDetectionActivity {

    /**
     * Created once in onProvideFragment and reused on later calls.
     */
    protected DefaultCodeInfoFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultCodeInfoFragment();
        }
        return fragment;
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // Any forward reported here closes the screen through the regular finish(), since this
        // class does not override it; registered with both the remote message bridge and the
        // router controller handler.
        OnRouterForwardListener listener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel dataModel) {
                DefaultCodeInfoActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        RouterControllerHandler.registerForwardListener(listener);
    }

    @Override
    public void onDisplayExpertRemote() {
        // Nothing runs until registerFinishObserverChain subscribes; the returned route is opened
        // even after a failed forward, and the emitter only calls onNext.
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

    @Override
    public void onDisplayExpertMeeting() {
        // Same behaviour as the technician-remote listener: the data model is not inspected, so
        // every forward closes this screen.
        OnRouterForwardListener listener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel dataModel) {
                DefaultCodeInfoActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        RouterControllerHandler.registerForwardListener(listener);
    }
}
