/*
 * Declares expert-user calls on ExpertUserDataModel. They query one user by client id, the whole
 * list, or a user's seating by user name. They also request or transfer a remote session with a
 * given ExpertUserEntity.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;

/**
 * Calls of the controller registered as "expertUserController"; it holds a ExpertUserDataModel.
 */
public interface RmiExpertUserController extends RmiController<ExpertUserDataModel> {

    String ControllerName = "expertUserController";

    DataModelObservable<ExpertUserDataModel> queryUser(String clientId);

    DataModelObservable<ExpertUserDataModel> queryUserList();

    DataModelObservable<ExpertUserDataModel> queryUserSeating(String userName);

    /**
     * Besides the user it carries a CRM id and a task code, neither of which transferRemote takes.
     */
    DataModelObservable<ExpertUserDataModel> requestRemote(ExpertUserEntity user, String crmId, String taskCode);

    DataModelObservable<ExpertUserDataModel> transferRemote(ExpertUserEntity user);
}
