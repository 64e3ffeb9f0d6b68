/*
 * Declares the DTC list controller; its one call takes the full filter set plus paging and returns
 * an observable DefaultAuxDiagnosisInfoDataModel.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisInfoDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

/**
 * Operations of the controller registered as "auxiliaryDiagnosisDtcListController".
 */
public interface RmiAuxDiagnosisDtcListController extends RmiController<DefaultAuxDiagnosisInfoDataModel> {

    String ControllerName = "auxiliaryDiagnosisDtcListController";

    /**
     * The six cascade ids are Strings, while type, current and size are ints, so no null can be
     * passed for those three.
     */
    DataModelObservable<DefaultAuxDiagnosisInfoDataModel> initData(String vehicleBrandId, String vehicleSeriesId, String vehicleModelId, String assemblyId, String elecSeriesId, String assemblyMarkerId, String searchValue, String id, int type, int current, int size);
}
