package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;

public interface RmiTestTemplateController extends RmiController<TestTemplateDataModel> {

    String ControllerName = "testTemplateController";

}
