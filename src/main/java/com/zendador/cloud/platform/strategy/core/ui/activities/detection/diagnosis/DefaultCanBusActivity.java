/*
 * Hosts the CAN bus diagnosis screen with the bottom control bar hidden and one lazily created
 * fragment. Closing runs through CanBusEvent: finish() posts prepare-return, and the screen closes
 * only when a CanBusEvent finish event reaches the handler from registerEvent. In technician
 * remote display any router forward starts that same close sequence. In expert remote display a
 * deferred forward to diagnosis shows non-empty failure messages, opens the returned route and
 * emits the model.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanBusFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

@RouterName("detection$diagnosis$can_bus")
@RequiresViewPnl(value = "detection$diagnosis$can_bus")
@UmengPageTrace
public class DefaultCanBusActivity extends BaseDetectionActivity {

    /**
     * Created once in onProvideFragment and reused on later calls.
     */
    protected DefaultCanBusFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableBottomControlBar(false);
    }

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultCanBusFragment();
        }
        return fragment;
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        CanBusEvent event = CanBusEvent.finish();
        // Clears this activity's earlier subscription first so that calling registerEvent again
        // does not stack handlers.
        event.unregister(this);
        event.register(this, (Consumer<Void>) v -> {
                    // super.finish() skips the overridden finish(), which would only post
                    // prepare-return again.
                    super.finish();
                });
    }

    @Override
    public void onDisplayTechnicianRemote() {
        OnRouterForwardListener listener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel dataModel) {
                // Calls the overridden finish(), so a forward posts the prepare-return event
                // instead of closing immediately.
                DefaultCanBusActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        RouterControllerHandler.registerForwardListener(listener);
    }

    @Override
    public void onDisplayExpertRemote() {
        // The router forward runs only once the base class subscribes to this observable; each
        // callback emits one model and never completes.
        registerFinishObserverChain(Observable.create(emitter -> {
            RouterControllerBridge router = RouterControllerBridge.getInstance();
            router.forward_detection_diagnosis()
                    .execute((ExecuteConsumer<RouterDataModel>) dataModel -> {
                        if (!dataModel.isSuccessful()) {
                            // A null or empty message shows no toast, but the returned route is
                            // still opened and the model emitted.
                            String message = dataModel.getMessage();
                            if (!TextUtils.isEmpty(message)) {
                                getUiHelper().showToastError(message);
                            }
                        }
                        RouterWrapper.startActivity(this, dataModel.getRouterName());
                        emitter.onNext(dataModel);
                    });
        }));
    }

    @Override
    public void finish() {
        // Only posts the event; the actual close comes from the finish event handler registered in
        // registerEvent.
        CanBusEvent.prepareReturn().post();
    }
}
