/*
 * Model of the CAN bus page. reconnectEcu runs the controller's prepareReturn task and passes its
 * CanBusDataModel result to the consumer. The RmiCanBusController is supplied through
 * ControllerInject under the name canBusController, and getController exposes that same instance
 * to the base model.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanBusFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

/**
 * The CAN bus page: on return, "canBusController" checks that the channel is closed and restores
 * the ECU connection if the channel was used.
 */
public class DefaultCanBusModelImpl extends DefaultModel<CanBusDataModel>
        implements IDefaultCanBusFunction.Model {

    /**
     * Assigned only through injection; the constructor leaves it untouched.
     */
    @ControllerInject(name = "canBusController")
    protected RmiCanBusController controller;

    public DefaultCanBusModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiCanBusController getController() {
        return controller;
    }

    @Override
    public void reconnectEcu(ExecuteConsumer<CanBusDataModel> consumer) {
        // The view side calls this reconnectEcu, but it maps to the controller's prepareReturn
        // task, and the result reaches the caller only through the consumer.
        getController().prepareReturn().execute(consumer);
    }
}
