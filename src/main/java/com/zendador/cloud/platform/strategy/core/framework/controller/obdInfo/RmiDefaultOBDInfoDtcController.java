package com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;

public interface RmiDefaultOBDInfoDtcController extends RmiController<DefaultOBDInfoDtcDataModel> {

    String ControllerName = "obdInfoDtcController";

}
