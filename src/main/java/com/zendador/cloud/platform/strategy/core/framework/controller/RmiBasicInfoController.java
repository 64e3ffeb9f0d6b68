package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;

public interface RmiBasicInfoController extends RmiController<BasicInfoDataModel> {

    String ControllerName = "productBasicInfoController";

}
