/*
 * Declares the remote controller for the DTC solution list. Both operations take the same vehicle,
 * assembly, search and paging arguments and return an observable that delivers a
 * DefaultDtcInfoSolutionListDataModel.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDtcInfoSolutionListDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

/**
 * Operations of the controller registered as "dtcInfoSolutionListController".
 */
public interface RmiDtcInfoSolutionListController extends RmiController<DefaultDtcInfoSolutionListDataModel> {

    /**
     * Callers look the controller up by this fixed string.
     */
    String ControllerName = "dtcInfoSolutionListController";

    /**
     * The two searches share one parameter list, so a caller can switch between them without
     * rebuilding its arguments.
     */
    DataModelObservable<DefaultDtcInfoSolutionListDataModel> searchSolutionList(String vehicleBrandId, String vehicleSeriesId, String vehicleModelId, String assemblyId, String elecSeriesId, String assemblyMarkerId, String searchValue, String typeId, int type, int current, int size);

    DataModelObservable<DefaultDtcInfoSolutionListDataModel> searchSolutionInfoList(String vehicleBrandId, String vehicleSeriesId, String vehicleModelId, String assemblyId, String elecSeriesId, String assemblyMarkerId, String searchValue, String typeId, int type, int current, int size);
}
