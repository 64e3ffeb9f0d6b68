/*
 * Declares a single call that transfers the task to the expert given as an ExpertUserEntity. It
 * works on TaskInfoDataModel, the same model type as the finish and cancel controllers.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;

/**
 * Calls of the controller registered as "taskTransferController"; it holds a TaskInfoDataModel.
 */
public interface RmiTaskTransferController extends RmiController<TaskInfoDataModel> {

    String ControllerName = "taskTransferController";

    DataModelObservable<TaskInfoDataModel> transfer(ExpertUserEntity expertUserEntity);
}
