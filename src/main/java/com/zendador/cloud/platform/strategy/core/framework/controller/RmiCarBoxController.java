package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

public interface RmiCarBoxController extends RmiController<CarBoxDataModel> {

    String ControllerName = "carBoxController";

}
