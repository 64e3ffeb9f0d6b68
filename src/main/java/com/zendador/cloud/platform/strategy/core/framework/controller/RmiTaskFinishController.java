/*
 * Declares task finishing on TaskInfoDataModel, the same model type the cancel and transfer
 * controllers use. Both overloads take a TaskFinishMsg, and one of them also takes a task code
 * that names the task explicitly.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;

/**
 * Calls of the controller registered as "taskFinishController"; it holds a TaskInfoDataModel.
 */
public interface RmiTaskFinishController extends RmiController<TaskInfoDataModel> {

    String ControllerName = "taskFinishController";

    DataModelObservable<TaskInfoDataModel> finish(TaskFinishMsg data);

    DataModelObservable<TaskInfoDataModel> finish(String taskCode, TaskFinishMsg data);

}
