package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.DpfDataModel;

public interface RmiDpfController extends RmiController<DpfDataModel> {

    String ControllerName = "dpfController";

}
