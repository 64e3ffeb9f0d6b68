package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;

public interface RmiCanDbcFileController extends RmiController<CanBusDataModel> {

    String ControllerName = "dbcFileController";

}
