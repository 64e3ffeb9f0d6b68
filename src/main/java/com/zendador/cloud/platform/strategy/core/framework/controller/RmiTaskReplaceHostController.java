/*
 * Declares a single call that replaces the host with the expert given as an ExpertUserEntity. It
 * answers with a DataModelObservable of TaskReplaceHostDataModel alongside the generic model calls
 * inherited from RmiController.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskReplaceHostDataModel;

/**
 * Calls of the controller registered as "taskReplaceHostController"; it holds a TaskReplaceHostDataModel.
 */
public interface RmiTaskReplaceHostController extends RmiController<TaskReplaceHostDataModel> {

    String ControllerName = "taskReplaceHostController";

    DataModelObservable<TaskReplaceHostDataModel> replaceHost(ExpertUserEntity entity);
}
