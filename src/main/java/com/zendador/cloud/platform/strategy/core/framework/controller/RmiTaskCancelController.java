package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;

/**
 * Calls of the controller registered as "taskCancelController"; it holds a TaskInfoDataModel.
 */
public interface RmiTaskCancelController extends RmiController<TaskInfoDataModel> {

    String ControllerName = "taskCancelController";

    DataModelObservable<TaskInfoDataModel> cancel(String reason);
}
