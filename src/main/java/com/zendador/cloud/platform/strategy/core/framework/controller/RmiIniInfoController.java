package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;

public interface RmiIniInfoController extends RmiController<IniInfoDataModel> {

    String ControllerName = "iniInfoController";

}
