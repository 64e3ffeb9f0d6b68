/*
 * Presenter for connecting to an ECU: each public action starts a task whose id is the ordinal of
 * a TaskEnums constant, and onCreateTask registers the factories for the two CAN resistance tasks
 * and the connect task. Each factory wraps a callback-style model call in an Observable that emits
 * the callback's value. The connect result goes to the view as a success or a failure according to
 * its own flag. Errors from any of the registered tasks go to the view's onError.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEcuSwitchFunction;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import io.reactivex.Observable;

public abstract class DefaultEcuSwitchPresenterImpl<
        View extends IDefaultEcuSwitchFunction.View,
        Model extends IDefaultEcuSwitchFunction.Model>
        extends DefaultPresenter<
                View,
                Model,
                CarBoxDataModel>
        implements IDefaultEcuSwitchFunction.Presenter {

    /**
     * Task ids are the ordinals, so they follow declaration order; registration and start both
     * read the same constant, so each pair stays matched when constants are added or moved.
     */
    public enum TaskEnums {
        INIT_DATA,
        SELECT_SERIES,
        SELECT_MODEL,
        SELECT_ASSEMBLY,
        SELECT_CONFIG,
        SELECT_PROTOCOL,

        ENABLE_CAN_RESISTANCE_1,
        ENABLE_CAN_RESISTANCE_2,
        CONNECT_ECU,
        CONNECT_ECU_BY_MODEL,
        DISPLAY_CONNECT
    }

    /** {@inheritDoc} */
    @Override
    protected void onCreateTask() {
        // The flag given to start arrives as args[0]; Boolean.TRUE.equals turns a null or
        // non-Boolean argument into false instead of throwing.
        restartableFirst(
                TaskEnums.ENABLE_CAN_RESISTANCE_1.ordinal(),
                args -> Observable.create(emitter -> $model()
                        .enableCanResistance1(Boolean.TRUE.equals(args[0]), bool -> emitter.onNext(bool))),
                (view, isSuccessful) -> {

                },
                IDefaultView::onError
        );
        restartableFirst(
                TaskEnums.ENABLE_CAN_RESISTANCE_2.ordinal(),
                args -> Observable.create(emitter -> $model()
                        .enableCanResistance2(Boolean.TRUE.equals(args[0]), bool -> emitter.onNext(bool))),
                (view, isSuccessful) -> {

                },
                IDefaultView::onError
        );
        restartableFirst(
                TaskEnums.CONNECT_ECU.ordinal(),
                args -> Observable.<CarBoxDataModel>create(emitter -> $model()
                        .connectEcu(result -> emitter.onNext(result))),
                (view, result) -> {
                    // A result whose isSuccessful is false still arrives through onNext, so a
                    // refused connection reaches onEcueConnectFail, while onError is kept for
                    // thrown errors.
                    if (result.isSuccessful()) {
                        view.onConnected(result);
                    } else {
                        view.onEcueConnectFail(result);
                    }
                },
                IDefaultView::onError
        );
    }

    /** {@inheritDoc} */
    @Override
    public void initData() {
        start(TaskEnums.INIT_DATA.ordinal());
    }

    /** {@inheritDoc} */
    @Override
    public void selectProtocol(String protocol) {
        start(TaskEnums.SELECT_PROTOCOL.ordinal(), protocol);
    }

    /** {@inheritDoc} */
    @Override
    public void enableCanResistance1(boolean enable) {
        start(TaskEnums.ENABLE_CAN_RESISTANCE_1.ordinal(), enable);
    }

    /** {@inheritDoc} */
    @Override
    public void enableCanResistance2(boolean enable) {
        start(TaskEnums.ENABLE_CAN_RESISTANCE_2.ordinal(), enable);
    }

    /** {@inheritDoc} */
    @Override
    @UmengBehaviorTrace(eventId = "detection.ecu_connect.action.connect")
    public void connectEcu() {
        start(TaskEnums.CONNECT_ECU.ordinal());
    }
}
