package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;

public interface RmiTaskFinishController extends RmiController<TaskInfoDataModel> {

    String ControllerName = "taskFinishController";

}
