/*
 * Declares the CAN bus screen as Model, View and Presenter around one action, reconnecting the
 * ECU. Presenter.reconnectEcu, Model.reconnectEcu (which reports a CanBusDataModel to its
 * consumer) and the argument-free View.onReconnectedEcu make up that one action.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;

/**
 * Contract of the CAN bus screen: its model, view and presenter.
 */
public interface IDefaultCanBusFunction {

    interface Model extends IDefaultModel<CanBusDataModel> {

        void reconnectEcu(ExecuteConsumer<CanBusDataModel> consumer);
    }

    interface View extends IDefaultView<CanBusDataModel> {

        void onReconnectedEcu();
    }

    interface Presenter {

        void reconnectEcu();
    }
}
