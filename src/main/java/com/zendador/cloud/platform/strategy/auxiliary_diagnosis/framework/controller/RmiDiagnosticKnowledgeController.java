/*
 * Declares the diagnostic knowledge query controller. Each call returns a DataModelObservable of
 * DefaultDiagnosticKnowledgeDataModel for one lookup step: brands and series take no arguments,
 * assemblies take a parent id and VIN, and components or DTC info narrow the lookup by assembly
 * and DTC number.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosticKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

public interface RmiDiagnosticKnowledgeController extends RmiController<DefaultDiagnosticKnowledgeDataModel> {
    static final String ControllerName = "diagnosticKnowledgeQueryController";

    DataModelObservable<DefaultDiagnosticKnowledgeDataModel> getVehicleBrand();

    DataModelObservable<DefaultDiagnosticKnowledgeDataModel> getVehicleSeries();

    DataModelObservable<DefaultDiagnosticKnowledgeDataModel> getAssembly(String parentId, String VIN);

    /**
     * Unlike the two DTC info calls, this one takes belongId and has no pageSize.
     */
    DataModelObservable<DefaultDiagnosticKnowledgeDataModel> getComponents(String assemblyId
            ,String dtcNumber
            ,String belongId
            ,String language
            ,String VIN
            ,String imsi);

    /**
     * Has the same parameter list as getIntelligentknowDtcinfo. pageSize arrives as a String
     * rather than a number, so the caller supplies it in text form.
     */
    DataModelObservable<DefaultDiagnosticKnowledgeDataModel> getDtcInfo(String assemblyId
            ,String dtcNumber
            ,String language
            ,String VIN
            ,String imsi
            ,String pageSize);

    DataModelObservable<DefaultDiagnosticKnowledgeDataModel> getIntelligentknowDtcinfo(String assemblyId
            ,String dtcNumber
            ,String language
            ,String VIN
            ,String imsi
            ,String pageSize);

    DataModelObservable<DefaultDiagnosticKnowledgeDataModel> getVehicleInfoByBelongId(String VIN, String brand);
}
