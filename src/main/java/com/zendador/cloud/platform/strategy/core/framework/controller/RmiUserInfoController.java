package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;

public interface RmiUserInfoController extends RmiController<UserInfoDataModel> {

    String ControllerName = "loginController";

}
