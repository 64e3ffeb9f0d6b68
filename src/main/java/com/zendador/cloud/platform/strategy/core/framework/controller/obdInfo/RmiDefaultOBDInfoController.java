package com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;

public interface RmiDefaultOBDInfoController extends RmiController<DefaultOBDInfoDataModel> {

    String ControllerName = "obdInfoController";

}
