package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;

public interface RmiExpertUserController extends RmiController<ExpertUserDataModel> {

    String ControllerName = "expertUserController";

}
