package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInviteDataModel;

public interface RmiTaskInviteController extends RmiController<TaskInviteDataModel> {

    String ControllerName = "taskInviteController";

}
