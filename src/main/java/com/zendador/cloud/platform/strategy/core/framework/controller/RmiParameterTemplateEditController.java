package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;

public interface RmiParameterTemplateEditController extends RmiController<ParameterTemplateEditDataModel> {

    String ControllerName = "parameterTemplateEditController";

}
