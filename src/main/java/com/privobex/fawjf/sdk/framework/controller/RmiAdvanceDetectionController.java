/*
 * Declares the remote advance-detection controller, registered under its ControllerName, which
 * checks the location and fetches extended vehicle information. Both results arrive as
 * AdvanceDataModel observables.
 */
package com.privobex.fawjf.sdk.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.privobex.fawjf.sdk.framework.datamodel.AdvanceDataModel;

public interface RmiAdvanceDetectionController extends RmiController<AdvanceDataModel> {
    String ControllerName = "advanceDetectionController";

    DataModelObservable<AdvanceDataModel> verifyLocation();

    DataModelObservable<AdvanceDataModel> getVehicleExtendInfo();
}
