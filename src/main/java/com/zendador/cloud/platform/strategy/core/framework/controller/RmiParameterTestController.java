package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;

public interface RmiParameterTestController extends RmiController<ParameterTestDataModel> {

    String ControllerName = "parameterTestController";

}
