package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;

public interface RmiCanMessageController extends RmiController<CanMessageDataModel> {

    String ControllerName = "canMessageController";

}
