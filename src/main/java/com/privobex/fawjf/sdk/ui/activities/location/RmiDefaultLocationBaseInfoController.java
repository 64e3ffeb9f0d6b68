/*
 * Declares the remote-callable operations on the OBD info data model: picking a device type,
 * loading the menu list or one module, and setting up the ECU list, each returning the model
 * wrapped in a DataModelObservable.
 */
package com.privobex.fawjf.sdk.ui.activities.location;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;

public interface RmiDefaultLocationBaseInfoController extends RmiController<DefaultOBDInfoDataModel> {
    String ControllerName = "locationInfoController";

    DataModelObservable<DefaultOBDInfoDataModel> switchDevice(DefaultOBDInfoDataModel.DeviceType deviceType);

    DataModelObservable<DefaultOBDInfoDataModel> loadMenuList();

    DataModelObservable<DefaultOBDInfoDataModel> loadModule(OBDInfoMenuInfo module);

    DataModelObservable<DefaultOBDInfoDataModel> initEcuList();
}
