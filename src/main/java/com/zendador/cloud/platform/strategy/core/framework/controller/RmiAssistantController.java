package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;

public interface RmiAssistantController extends RmiController<AssistantDataModel> {

    String ControllerName = "assistantController";

}
