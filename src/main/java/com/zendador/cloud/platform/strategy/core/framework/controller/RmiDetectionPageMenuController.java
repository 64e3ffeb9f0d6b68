package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;

public interface RmiDetectionPageMenuController extends RmiController<MenuInfoDataModel> {

    String ControllerName = "menuController";

}
