package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;

public interface RmiAboutController extends RmiController<AboutDataModel> {

    String ControllerName = "aboutController";

}
