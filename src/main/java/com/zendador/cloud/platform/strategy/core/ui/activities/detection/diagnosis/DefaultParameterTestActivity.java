/*
 * Hosts the parameter curve-chart test screen and, for each display mode, wires how remote
 * messages move the session forward. In technician remote and expert meeting modes, a forward
 * listener closes the screen and a start listener reacts to test start. Each listener is
 * registered with both the remote bridge and the static controller handler. Technician remote only
 * posts a start event. Expert meeting stores the recording flag on the shared parameter-test
 * controller, then either opens the monitor screen or passes on the failed result. Expert remote
 * instead requests a forward from the router bridge and opens whichever screen it names.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.controller.ParameterTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStartListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterCurveChartTestFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

@RouterName("detection$diagnosis$parameter_test")
@RequiresViewPnl("detection$diagnosis$parameter_test")
@UmengPageTrace
public class DefaultParameterTestActivity extends AbstractCurveChartTestActivity {

    /**
     * Built lazily by onProvideFragment and kept, so every later call returns the same instance.
     */
    protected DefaultParameterCurveChartTestFragment fragment;

    //region # override
    @Override
    protected Fragment onProvideFragment() {
        if(fragment == null) {
            fragment = new DefaultParameterCurveChartTestFragment();
        }
        return fragment;
    }
    //endregion

    @Override
    public void onDisplayTechnicianRemote() {
        // Any forward message closes this screen. The listener is added to the remote bridge and
        // also registered with RouterControllerHandler.
        OnRouterForwardListener forwardListener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel dataModel) {
                DefaultParameterTestActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(forwardListener);
        RouterControllerHandler.registerForwardListener(forwardListener);

        OnCurveChartTestStartListener startListener = new OnCurveChartTestStartListener() {
            @Override
            protected void onStartTest(List<Object> messages) {
                // Posts a start event with no payload; in this mode the message list is not read.
                CurveChartTestEvent.start().post(new Void[]{});
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(startListener);
        ParameterTestControllerHandler.registerStartListener(startListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        // The forward request is made only once something subscribes; the observable is handed to
        // registerFinishObserverChain.
        Observable<RouterDataModel> observable = Observable.create(new ObservableOnSubscribe<RouterDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<RouterDataModel> emitter) throws Exception {
                RouterControllerBridge.getInstance()
                        .forward_detection_diagnosis()
                        .execute((ExecuteConsumer<RouterDataModel>) dataModel -> {
                            // A failed result only shows its error. The returned router name is
                            // still used to start an activity, and the result is still emitted.
                            if(!dataModel.isSuccessful()) {
                                getUiHelper().showToastError(dataModel.getMessage());
                            }
                            String routerName = dataModel.getRouterName();
                            RouterWrapper.startActivity(DefaultParameterTestActivity.this, routerName);
                            // Emits the result after the new screen has been started; the emitter
                            // is never completed here.
                            emitter.onNext(dataModel);
                        });
            }
        });
        registerFinishObserverChain(observable);
    }

    @Override
    public void onDisplayExpertMeeting() {
        OnRouterForwardListener forwardListener = new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel dataModel) {
                DefaultParameterTestActivity.this.finish();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(forwardListener);
        RouterControllerHandler.registerForwardListener(forwardListener);

        OnCurveChartTestStartListener startListener = new OnCurveChartTestStartListener() {
            @Override
            protected void onStartTest(List<Object> messages) {
                // Reads the first message as a DefaultTestDataModel. The recording flag is copied
                // to the shared controller before the branch, so it is updated whether or not the
                // start succeeded.
                DefaultTestDataModel dataModel = obtainParameter(messages, 0, DefaultTestDataModel.class);
                RmiParameterTestController parameterTestController = (RmiParameterTestController) ControllerSupportWrapper.getController("parameterTestController");
                parameterTestController.$model().setRecording(dataModel.isRecording());
                if(dataModel.isSuccessful()) {
                    // On success, opens the monitor screen, whose router name matches
                    // DefaultParameterTestMonitorActivity.
                    RouterWrapper.startActivity(DefaultParameterTestActivity.this.getContext(), "detection$diagnosis$parameter_test_monitor");
                } else {
                    // On failure, this screen stays open and the model goes to onUpdateDataModel.
                    DefaultParameterTestActivity.this.onUpdateDataModel(dataModel);
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(startListener);
        ParameterTestControllerHandler.registerStartListener(startListener);
    }

}
