package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;

public interface RmiDynamicTestController extends RmiController<DynamicTestDataModel> {

    String ControllerName = "dynamicTestController";

}
