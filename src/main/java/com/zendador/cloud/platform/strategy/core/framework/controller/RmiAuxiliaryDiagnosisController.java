/*
 * Declares the calls of "auxiliaryDiagnosisController". Each call is void and hands its
 * AuxiliaryDiagnosisDataModel to the ExecuteConsumer passed in. The calls fetch tabs by code,
 * reason lists, and H5 content for a reason, and submit H5 content given as a JSON string.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AuxiliaryDiagnosisDataModel;

/**
 * Calls of the controller registered as "auxiliaryDiagnosisController"; it holds a AuxiliaryDiagnosisDataModel.
 */
public interface RmiAuxiliaryDiagnosisController extends RmiController<AuxiliaryDiagnosisDataModel> {

    String ControllerName = "auxiliaryDiagnosisController";

    void getH5Content(String reasonCode, String reasonName, ExecuteConsumer<AuxiliaryDiagnosisDataModel> action);

    void getReasonList(String palyCode, ExecuteConsumer<AuxiliaryDiagnosisDataModel> action);

    void getTab(String code, ExecuteConsumer<AuxiliaryDiagnosisDataModel> action);

    void submitH5Content(String paramsJson, ExecuteConsumer<AuxiliaryDiagnosisDataModel> action);

}
