/*
 * Reconnects to the ECU on request. reconnectEcu starts a task wrapping the model's reconnect
 * callback. Each reported value updates the view's data model, and a successful one also tells the
 * view the ECU is reconnected.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanBusFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultCanBusModelImpl;

import io.reactivex.Observable;

public class DefaultCanBusPresenterImpl
        extends DefaultPresenter<IDefaultCanBusFunction.View, IDefaultCanBusFunction.Model, CanBusDataModel>
        implements IDefaultCanBusFunction.Presenter {

    public enum TaskEnums {
        RECONNECT_ECU
    }

    @Override
    protected IDefaultCanBusFunction.Model onCreateModel(Context context) {
        return new DefaultCanBusModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.RECONNECT_ECU.ordinal(),
                taskArguments -> Observable.<CanBusDataModel>create(source -> $model().reconnectEcu(value -> {
                    source.onNext(value);
                })),
                (view, value) -> {
                    boolean isFinished = value.isSuccessful();
                    view.onUpdateDataModel(value);
                    // Only a successful value triggers onReconnectedEcu; a failed one only updates
                    // the data model.
                    if (isFinished) {
                        view.onReconnectedEcu();
                    }
                }
        );
    }

    @Override
    public void reconnectEcu() {
        start(TaskEnums.RECONNECT_ECU.ordinal());
    }
}
