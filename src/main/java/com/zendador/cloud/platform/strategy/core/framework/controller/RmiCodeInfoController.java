package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;

public interface RmiCodeInfoController extends RmiController<CodeInfoDataModel> {

    String ControllerName = "codeInfoController";

}
