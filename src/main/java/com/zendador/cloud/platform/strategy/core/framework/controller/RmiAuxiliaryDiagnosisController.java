package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.AuxiliaryDiagnosisDataModel;

public interface RmiAuxiliaryDiagnosisController extends RmiController<AuxiliaryDiagnosisDataModel> {

    String ControllerName = "auxiliaryDiagnosisController";

}
