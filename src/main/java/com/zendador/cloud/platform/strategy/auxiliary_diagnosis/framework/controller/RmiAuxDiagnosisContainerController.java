/*
 * Declares the operations of the auxiliary-diagnosis container controller. Every call returns a
 * DataModelObservable of DefaultAuxDiagnosisDataModel, so results arrive as an observable data
 * model rather than as a direct value.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

/**
 * Operations of the controller registered as "auxiliaryDiagnosisContainerController".
 */
public interface RmiAuxDiagnosisContainerController extends RmiController<DefaultAuxDiagnosisDataModel> {

    String ControllerName = "auxiliaryDiagnosisContainerController";

    DataModelObservable<DefaultAuxDiagnosisDataModel> initContainer(String dtcItemPageType);

    /**
     * Takes plain values for series, model and ECU model plus the DTC code, whereas getInfoByValue
     * takes ids; each ends with its own boolean switch.
     */
    DataModelObservable<DefaultAuxDiagnosisDataModel> getInfoByDtc(String sid, String vehicleSeries, String vehicleModel, String ecuModel, String dtcCode, boolean mark);

    DataModelObservable<DefaultAuxDiagnosisDataModel> getInfoByValue(String vehicleSeriesId, String vehicleModelId, String assemblyId, String id, boolean flag);

    DataModelObservable<DefaultAuxDiagnosisDataModel> closeItem();
}
