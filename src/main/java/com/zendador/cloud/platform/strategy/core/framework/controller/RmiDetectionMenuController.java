package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;

public interface RmiDetectionMenuController extends RmiController<DetectionMenuDataModel> {

    String ControllerName = "detectionMenuController";

}
