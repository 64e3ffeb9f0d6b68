/*
 * Hosts the IniInfo screen under the route key detection$diagnosis$ini_info, built around one
 * lazily created DefaultIniInfoFragment. In technician remote mode, a router forward message from
 * either the remote bridge or RouterControllerHandler closes the screen. In expert remote mode,
 * the screen forwards to the diagnosis route through RouterControllerBridge, shows an error toast
 * on failure, starts the activity the result names and emits the result into the finish observer
 * chain.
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
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultIniInfoFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

import io.reactivex.Observable;

@RouterName("detection$diagnosis$ini_info")
@RequiresViewPnl("detection$diagnosis$ini_info")
@UmengPageTrace
public class DefaultIniInfoActivity extends BaseDetectionActivity {

    protected DefaultIniInfoFragment fragment;
    @Override
    protected Fragment onProvideFragment() {
        // The fragment is created on the first call and the same instance is returned afterwards.
        return fragment == null ? (fragment=new DefaultIniInfoFragment()) : fragment;
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // One listener is registered on both paths, so a forward from either one finishes the
        // screen.
        OnRouterForwardListener listener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel model) {
                DefaultIniInfoActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        RouterControllerHandler.registerForwardListener(listener);
    }
    @Override
    public void onDisplayExpertRemote() {
        // The Observable emits once for each forward callback and never completes by itself.
        registerFinishObserverChain(Observable.create(emitter -> {
            RouterControllerBridge
                    .getInstance()
                    .forward_detection_diagnosis()
                    .execute((ExecuteConsumer<RouterDataModel>) model -> {
                        // A failure only adds a toast; the activity named in the model is still
                        // started and the model still emitted.
                        if(!model.isSuccessful()){
                            getUiHelper().showToastError(model.getMessage());
                        }
                        RouterWrapper.startActivity(this,model.getRouterName());
                        emitter.onNext(model);
                    });
        }));
    }

}
