/*
 * Adds a location check to the VHG connect controller contract and returns its outcome as an
 * observable VHGConnectDataModel.
 */
package com.privobex.fawjf.vhg.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.vhg.technician.framework.controller.RmiVHGConnectController;
import com.zendador.cloud.platform.vhg.technician.framework.datamodel.VHGConnectDataModel;

public interface RmiAdvanceDetectionController extends RmiVHGConnectController {
    DataModelObservable<VHGConnectDataModel> verifyLocation();
}
