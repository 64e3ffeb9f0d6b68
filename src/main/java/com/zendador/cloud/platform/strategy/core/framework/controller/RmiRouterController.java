package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;

/**
 * Calls of the controller registered as "routerController"; it holds a RouterDataModel.
 */
public interface RmiRouterController extends RmiController<RouterDataModel> {

    String ControllerName = "routerController";

    DataModelObservable<RouterDataModel> forward(String router);

    DataModelObservable<RouterDataModel> finish(String router);
}
