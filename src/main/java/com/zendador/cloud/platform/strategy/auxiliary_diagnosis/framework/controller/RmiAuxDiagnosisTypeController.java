/*
 * Declares the knowledge-type controller, whose calls fill a DefaultAuxDiagnosisTypeDataModel step
 * by step: brands and series first, then items under a parent id, then assemblies, components or
 * DTCs for the chosen filters.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisTypeDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

/**
 * Operations of the controller registered as "DiagnosticKnowledgeController".
 */
public interface RmiAuxDiagnosisTypeController extends RmiController<DefaultAuxDiagnosisTypeDataModel> {

    String ControllerName = "DiagnosticKnowledgeController";

    DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getVehicleBrand();

    DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getVehicleSeries();

    /**
     * type is passed here as a String, unlike the int type used by the DTC list controller.
     */
    DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getVehicleInfoByBelongId(String type, String id);

    DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getDtcInfo(String vehicleSeriesId, String vehilceModelId, String assemblyId, String elecSeriesId, String assemblyMarkerId, String searchValue);

    /**
     * The third argument is assemblySeriesId, not the assemblyId the neighbouring methods take.
     */
    DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getAssembly(String vehicleSeriesId, String vehilceModelId, String assemblySeriesId);

    /**
     * Takes the same six arguments, in the same order, as getDtcInfo.
     */
    DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getComponents(String vehicleSeriesId, String vehilceModelId, String assemblyId, String elecSeriesId, String assemblyMarkerId, String searchValue);
}
