/*
 * Gives the password-change model a single path: the old and new passwords and the caller's
 * ExecuteConsumer go unchanged to the controller injected as updatePasswordController. No checks
 * or changes happen here, so any result reaches the consumer from the controller.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpdatePasswordController;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUpdatePasswordFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultUpdatePasswordModelImpl extends DefaultModel<DefaultDataModel> implements IDefaultUpdatePasswordFunction.Model {

    /**
     * Set by name injection; update dereferences it, so injection has to happen before any update
     * call.
     */
    @ControllerInject(name = "updatePasswordController")
    protected RmiUpdatePasswordController controller;

    public DefaultUpdatePasswordModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiUpdatePasswordController getController() {
        return controller;
    }

    @Override
    public void update(ExecuteConsumer<DefaultDataModel> executeConsumer, String oldPassword, String newPassword) {
        getController().updatePasswordController(executeConsumer, oldPassword, newPassword);
    }
}
