package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;

public interface RmiParameterTemplateController extends RmiController<ParameterTemplateDataModel> {

    String ControllerName = "parameterTemplateController";

}
