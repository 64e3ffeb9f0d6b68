/*
 * Declares a single call that invites the expert given as an ExpertUserEntity. It answers with a
 * DataModelObservable of TaskInviteDataModel on top of the inherited model calls.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInviteDataModel;

/**
 * Calls of the controller registered as "taskInviteController"; it holds a TaskInviteDataModel.
 */
public interface RmiTaskInviteController extends RmiController<TaskInviteDataModel> {

    String ControllerName = "taskInviteController";

    DataModelObservable<TaskInviteDataModel> invite(ExpertUserEntity entity);
}
