/*
 * Base activity for the vehicle-level detection menu pages, which shows a
 * DefaultVehicleDetectionPageMenuFragment and ties ECU disconnects to the current remote role.
 * Each onDisplay* callback sets up one disconnect path. As technician remote, a registered
 * listener calls disconnectEcu. As expert remote, an observable disconnects, forwards to the
 * detection menu route and emits the route model into the finish chain. In an expert meeting, a
 * listener resets the car box data model. Finishing asks for an ECU disconnect first unless the
 * page is in expert remote mode, and subclasses supply the route name used when a forward notice
 * arrives.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.controller.CarBoxControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionMenuController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCarBoxDisconnectEcuListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultVehicleDetectionPageMenuFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultSimpleDetectionPageMenuActivity;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * <pre>
 *     desc   : 整车检测路由页面基类
 * </pre>
 */
public abstract class AbstractVehicleDetectionPageMenuActivity extends DefaultSimpleDetectionPageMenuActivity {
    /**
     * Filled by name at injection time, and overwritten with a fresh lookup by every getController
     * call.
     */
    @ControllerInject(name = "detectionMenuController")
    protected RmiDetectionMenuController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract String getRouterName();

    /**
     * Looks up "detectionMenuController" from ControllerSupportWrapper on every call and stores
     * the result in the field, so callers do not depend on injection having run.
     */
    public RmiDetectionMenuController getController() {
        return controller = (RmiDetectionMenuController) ControllerSupportWrapper.getController("detectionMenuController");
    }

    @Override
    protected Fragment onProvideFragment() {
        return new DefaultVehicleDetectionPageMenuFragment();
    }

    /**
     * Technician remote mode: the same listener is added to the remote mode bridge and registered
     * with CarBoxControllerHandler, so a disconnect notice from either source reaches it.
     */
    @Override
    public void onDisplayTechnicianRemote() {
        OnCarBoxDisconnectEcuListener listener = new OnCarBoxDisconnectEcuListener() {
            @Override
            public void onDisconnectEcu() {
                // Progress stays up until the disconnectEcu callback runs, where the model result
                // is cleared and then the progress is dismissed.
                getUiHelper().showProgress();

                getController().disconnectEcu()
                        .execute(new ExecuteConsumer<DetectionMenuDataModel>() {
                            @Override
                            public void accept(DetectionMenuDataModel dataModel) {
                                dataModel.clearResult();
                                getUiHelper().dismissProgress();
                            }
                        });
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        CarBoxControllerHandler.registerDisconnectEcuListener(listener);
    }

    @Override
    public void onDisplayExpertRemote() {
        // Expert remote mode: the work runs only when the finish observer chain subscribes, and it
        // chains disconnectEcu into a forward to the detection menu.
        registerFinishObserverChain(
                Observable.create(new ObservableOnSubscribe<RouterDataModel>() {
                    @Override
                    public void subscribe(final ObservableEmitter<RouterDataModel> emitter) {
                        getController().disconnectEcu().execute(new ExecuteConsumer<DetectionMenuDataModel>() {
                            @Override
                            public void accept(DetectionMenuDataModel dataModel) {
                                RouterControllerBridge.getInstance()
                                        .forward_detection_menu()
                                        .execute(new ExecuteConsumer<RouterDataModel>() {
                                            @Override
                                            public void accept(RouterDataModel model) {
                                                // A failed forward only shows a toast with the
                                                // model's message; navigation to
                                                // model.getRouterName() still happens afterwards.
                                                if (!model.isSuccessful()) {
                                                    String string = model.getMessage();
                                                    getUiHelper().showToastError(string);
                                                }
                                                // The route name is read before clearResult is
                                                // called on the same model, and the model is emitted
                                                // to the chain only after navigation has started.
                                                RouterWrapper.startActivity(AbstractVehicleDetectionPageMenuActivity.this, model.getRouterName());
                                                model.clearResult();
                                                emitter.onNext(model);
                                            }
                                        });
                                // The disconnect model is cleared as soon as the forward request
                                // has been issued, without waiting for the inner callback.
                                dataModel.clearResult();
                            }
                        });
                    }
                })
        );
    }

    @Override
    public void onDisplayExpertMeeting() {
        // Expert meeting mode: on a disconnect notice, the carBoxController's data model is reset
        // directly, with no progress dialog and no controller request.
        OnCarBoxDisconnectEcuListener listener = new OnCarBoxDisconnectEcuListener() {
            @Override
            public void onDisconnectEcu() {
                CarBoxDataModel model = ((RmiCarBoxController) ControllerSupportWrapper
                        .getController("carBoxController"))
                        .$model();
                // ECU, vehicle, assembly, config and protocol are nulled and both CAN resistance
                // flags are turned off, so the model no longer holds the disconnected ECU's
                // session data.
                model.setEcuInfo(null);
                model.setVehicleInfo(null);
                model.setAssembly(null);
                model.setConfig(null);
                model.setProtocol(null);
                model.setEnableCanResistance1(false);
                model.setEnableCanResistance2(false);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(listener);
        CarBoxControllerHandler.registerDisconnectEcuListener(listener);
    }

    @Override
    protected void onFinish() {
        // In expert remote mode the page closes at once; the ECU disconnect is not requested from
        // this side.
        if (getRemoteModeBridge().isExpertRemote()) {
            super.onFinish();
            return;
        }
        getUiHelper().showProgress();

        // super.onFinish runs only inside the disconnect callback, so the page stays open with
        // progress shown until disconnectEcu reports back.
        getController().disconnectEcu().execute(new ExecuteConsumer<DetectionMenuDataModel>() {
            @Override
            public void accept(DetectionMenuDataModel dataModel) {
                getUiHelper().dismissProgress();
                dataModel.clearResult();
                AbstractVehicleDetectionPageMenuActivity.super.onFinish();
            }
        });
    }

    @Override
    public void onRemoteNotifyForwarded() {
        // Only the technician remote side follows a forward notice, by forwarding to this page's
        // own route; the returned model is cleared without checking whether it succeeded.
        if(getRemoteModeBridge().isTechnicianRemote()) {
            RouterControllerBridge.router().forward(getRouterName())
                    .execute(new ExecuteConsumer<RouterDataModel>() {
                        @Override
                        public void accept(RouterDataModel model) {
                            model.clearResult();
                        }
                    });
        }
    }

    @Override
    protected void onRemoteBackMenu() {
        // Calls super.finish() directly instead of going through onFinish.
        super.finish();
    }
}
