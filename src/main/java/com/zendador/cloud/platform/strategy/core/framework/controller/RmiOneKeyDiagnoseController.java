/*
 * Declares one-key diagnosis calls on OneKeyDiagnoseDataModel. They read the vehicle's DTC info,
 * choose an assembly style by int code, and select one DtcInfoEntity item. Each call answers with
 * a DataModelObservable of the model.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

/**
 * Calls of the controller registered as "oneKeyDiagnoseController"; it holds a OneKeyDiagnoseDataModel.
 */
public interface RmiOneKeyDiagnoseController extends RmiController<OneKeyDiagnoseDataModel> {

    String ControllerName = "oneKeyDiagnoseController";

    DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo();

    DataModelObservable<OneKeyDiagnoseDataModel> selectAssemblyStyle(int assemblyStyle);

    DataModelObservable<OneKeyDiagnoseDataModel> selectVehicleDtcItem(DtcInfoEntity item);
}
