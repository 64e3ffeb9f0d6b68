package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * Calls of the controller registered as "updatePasswordController"; it holds a DefaultDataModel.
 */
public interface RmiUpdatePasswordController extends RmiController<DefaultDataModel> {

    String ControllerName = "updatePasswordController";

    void updatePasswordController(ExecuteConsumer<DefaultDataModel> consumer, String oldPassword, String newPassword);
}
