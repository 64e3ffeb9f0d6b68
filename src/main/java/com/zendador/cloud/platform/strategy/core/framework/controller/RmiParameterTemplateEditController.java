package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;

/**
 * Calls of the controller registered as "parameterTemplateEditController"; it holds a ParameterTemplateEditDataModel.
 */
public interface RmiParameterTemplateEditController extends RmiController<ParameterTemplateEditDataModel> {

    String ControllerName = "parameterTemplateEditController";

}
