package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

public interface RmiDtcController extends RmiController<DtcInfoDataModel> {

    String ControllerName = "dtcController";

}
