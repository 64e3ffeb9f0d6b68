package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.HomePageDataModel;

public interface RmiHomePageController extends RmiController<HomePageDataModel> {

    String ControllerName = "homePageController";

}
