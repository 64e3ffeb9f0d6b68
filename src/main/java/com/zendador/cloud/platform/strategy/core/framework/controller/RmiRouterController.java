package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;

public interface RmiRouterController extends RmiController<RouterDataModel> {

    String ControllerName = "routerController";

}
