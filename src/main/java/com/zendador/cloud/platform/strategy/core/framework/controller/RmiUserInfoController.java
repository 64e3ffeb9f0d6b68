/*
 * Declares account calls on UserInfoDataModel: getting the user and the role, logging in and out,
 * registering, and updating login info or the password. A separate pair logs in to and out of the
 * message server. Every call answers with a DataModelObservable.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;

/**
 * Calls of the controller registered as "loginController"; it holds a UserInfoDataModel.
 */
public interface RmiUserInfoController extends RmiController<UserInfoDataModel> {

    String ControllerName = "loginController";

    DataModelObservable<UserInfoDataModel> get();

    DataModelObservable<UserInfoDataModel> getUserRole();

    DataModelObservable<UserInfoDataModel> login(LoginInfoEntity loginInfo);

    /**
     * Takes no credentials, unlike login, which takes a LoginInfoEntity.
     */
    DataModelObservable<UserInfoDataModel> loginMsgServer();

    DataModelObservable<UserInfoDataModel> logout();

    DataModelObservable<UserInfoDataModel> logoutMsgServer();

    DataModelObservable<UserInfoDataModel> register(IUserInfoEntity userInfo);

    DataModelObservable<UserInfoDataModel> update(LoginInfoEntity loginInfo);

    /**
     * Names the user and both passwords explicitly, unlike update, which takes a LoginInfoEntity.
     */
    DataModelObservable<UserInfoDataModel> updatePassword(String userName, String oldPassWord, String newPassWord);
}
