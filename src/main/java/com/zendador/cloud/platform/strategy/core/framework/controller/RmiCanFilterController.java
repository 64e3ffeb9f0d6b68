package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;

/**
 * Calls of the controller registered as "canFilterController"; it holds a CanFilterDataModel.
 */
public interface RmiCanFilterController extends RmiController<CanFilterDataModel> {

    String ControllerName = "canFilterController";

    DataModelObservable<CanFilterDataModel> setActive(String canIds, boolean enabled);
}
