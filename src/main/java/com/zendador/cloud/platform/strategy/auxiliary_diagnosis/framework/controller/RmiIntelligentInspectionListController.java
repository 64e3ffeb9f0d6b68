/*
 * Defines the remote controller contract for the intelligent inspection list. Its two loads each
 * return an observable of a DefaultDiagnosisKnowledgeDataModel: one is filtered by function, year
 * and vehicle type, the other by car identity such as vin, brand and series.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosisKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

/**
 * Operations of the controller registered as "intelligentInspectionListController".
 */
public interface RmiIntelligentInspectionListController extends RmiController<DefaultDiagnosisKnowledgeDataModel> {

    String ControllerName = "intelligentInspectionListController";

    /**
     * Every filter is a string, including offLine and isSearch; only page, total and totalPage are
     * ints.
     */
    DataModelObservable<DefaultDiagnosisKnowledgeDataModel> initData(String asc, String func, String year, String vehicleTypeID, String comp, String offLine, String isSearch, int page, int total, int totalPage);

    DataModelObservable<DefaultDiagnosisKnowledgeDataModel> initIltData(String carNo, String vin, String carTypeId, String seriesId, String carBrandId, String carBrand, String carNum, int page, int total, int totalPage);
}
