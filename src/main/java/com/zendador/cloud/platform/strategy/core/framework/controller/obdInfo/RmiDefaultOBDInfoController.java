/*
 * Declares the calls of the OBD info main screen: listing ECUs, loading the menu, opening one menu
 * module and switching the device type. Each answers with a DataModelObservable of
 * DefaultOBDInfoDataModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;

/**
 * Calls of the controller registered as "obdInfoController"; it holds a DefaultOBDInfoDataModel.
 */
public interface RmiDefaultOBDInfoController extends RmiController<DefaultOBDInfoDataModel> {

    /**
     * This interface extends RmiController directly rather than RmiDefaultOBDInfoBaseController,
     * so this name stands on its own and hides no base name.
     */
    String ControllerName = "obdInfoController";

    DataModelObservable<DefaultOBDInfoDataModel> initEcuList();

    DataModelObservable<DefaultOBDInfoDataModel> loadMenuList();

    DataModelObservable<DefaultOBDInfoDataModel> loadModule(OBDInfoMenuInfo module);

    DataModelObservable<DefaultOBDInfoDataModel> switchDevice(DefaultOBDInfoDataModel.DeviceType deviceType);
}
