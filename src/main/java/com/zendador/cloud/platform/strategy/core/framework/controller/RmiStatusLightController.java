/*
 * Declares two argument-free calls that register and unregister the status light. Both answer with
 * a DataModelObservable of StatusLightDataModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.StatusLightDataModel;

/**
 * Calls of the controller registered as "lightController"; it holds a StatusLightDataModel.
 */
public interface RmiStatusLightController extends RmiController<StatusLightDataModel> {

    String ControllerName = "lightController";

    DataModelObservable<StatusLightDataModel> registerStatusLight();

    DataModelObservable<StatusLightDataModel> unregisterStatusLight();
}
