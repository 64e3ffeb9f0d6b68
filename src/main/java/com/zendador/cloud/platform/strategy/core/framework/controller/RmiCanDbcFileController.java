package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;

/**
 * Calls of the controller registered as "dbcFileController"; it holds a CanBusDataModel.
 */
public interface RmiCanDbcFileController extends RmiController<CanBusDataModel> {

    String ControllerName = "dbcFileController";

    DataModelObservable<CanBusDataModel> selectDbcFile(String dbcFileUrl, String dbcFileName);
}
