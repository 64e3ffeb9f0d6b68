/*
 * Declares the auxiliary diagnosis list controller. Both of its calls return a DataModelObservable
 * typed to DefaultAuxDiagnosisListDataModel: initData loads from item identifiers such as id,
 * system name and source path, and getSolutionsList fetches solutions filtered by vehicle and
 * fault criteria.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisListDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

public interface RmiAuxDiagnosisListController extends RmiController<DefaultAuxDiagnosisListDataModel> {
    /**
     * Its text differs from the interface's own name.
     */
    static final String ControllerName = "auxiliaryDiagnosisListController";

    DataModelObservable<DefaultAuxDiagnosisListDataModel> initData(
            String id,
            String systemName,
            String sourcePath,
            String itemSn,
            String belongId,
            String imsi
    );

    /**
     * Every filter, including vehicleDate, is passed as a String, so callers must format dates and
     * ids as text before calling.
     */
    DataModelObservable<DefaultAuxDiagnosisListDataModel> getSolutionsList(
            String belongCode,
            String faultItemsId,
            String vehicleBrandId,
            String vehicleModelId,
            String vehicleDate,
            String faultTypeId,
            String excluFaultItems,
            String excluFaultType,
            String faultTypeName
    );
}
