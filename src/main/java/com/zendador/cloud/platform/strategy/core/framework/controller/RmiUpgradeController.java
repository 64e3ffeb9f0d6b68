package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;

public interface RmiUpgradeController extends RmiController<UpgradeDataModel> {

    String ControllerName = "upgradeController";

}
