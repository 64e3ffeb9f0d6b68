/*
 * Declares the calls shared by the OBD info screens. Every call answers with a DataModelObservable
 * typed on the screen's own model DM. A subinterface such as the DTC one therefore gets its own
 * model type back from these shared calls without casting.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;

import java.util.List;

/**
 * Shared calls of the OBD info screens: DM is the screen's own data model.
 */
public interface RmiDefaultOBDInfoBaseController<DM extends DefaultOBDInfoBaseDataModel> extends RmiController<DM> {

    /**
     * A subinterface that declares its own ControllerName field hides this one, so
     * RmiDefaultOBDInfoDtcController.ControllerName reads "obdInfoDtcController", not this value.
     */
    String ControllerName = "obdInfoBaseController";

    DataModelObservable<DM> loadData();

    DataModelObservable<DM> read();

    DataModelObservable<DM> cleanOrReset();

    DataModelObservable<DM> getRowParamList();

    DataModelObservable<DM> openFilterMenu(List<ValueFormData> paramList);

    DataModelObservable<DM> closeFilterMenu(List<ValueFormData> paramList);

    DataModelObservable<DM> changeFilterSelectState(ValueFormData filterParam);

    DataModelObservable<DM> setFilterParamList(List<ValueFormData> filterParamList);

    DataModelObservable<DM> setMonitorParamList(List<ValueFormData> monitorParamList);

    DataModelObservable<DM> setLoop(boolean isLoop);

    DataModelObservable<DM> setReadMethod(OBDInfoKey.ReadMethod readMethod);

    DataModelObservable<DM> setClassify(String classify);

    DataModelObservable<DM> setFuelType(String fuelType);
}
