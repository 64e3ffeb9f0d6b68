/*
 * Declares a controller contract for connecting by device code, switching, and verifying a VIN,
 * each returning an observable over the bound connect data model.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.vhg.technician.framework.datamodel.VHGConnectDataModel;

public interface RmiVHGConnectController extends RmiController<VHGConnectDataModel> {

    /**
     * Interface fields are implicitly public static final, so this is a compile-time constant.
     */
    String ControllerName = "vhgConnectController";

    DataModelObservable<VHGConnectDataModel> connectVHG(String deviceCode);

    DataModelObservable<VHGConnectDataModel> switchVHG();

    DataModelObservable<VHGConnectDataModel> verifyVehicle(String vin);
}
