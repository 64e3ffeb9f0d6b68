package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

public interface RmiOneKeyDiagnoseController extends RmiController<OneKeyDiagnoseDataModel> {

    String ControllerName = "oneKeyDiagnoseController";

}
