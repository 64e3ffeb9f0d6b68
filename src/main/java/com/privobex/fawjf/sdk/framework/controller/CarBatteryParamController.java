/*
 * Declares the remote controller for reading car battery parameters. A read is started for a named
 * parameter with startRead, samples are followed through recording, and stopRead ends the read.
 * Each call returns an observable of its data model.
 */
package com.privobex.fawjf.sdk.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.privobex.fawjf.sdk.framework.datamodel.ParamDataModel;

public interface CarBatteryParamController extends RmiController<ParamDataModel> {
    /**
     * CarBatteryParamControllerHandler uses this name, with the method name strings, to address
     * remote calls and listener registrations.
     */
    String ControllerName = "carBatteryParamController";

    DataModelObservable<ParamDataModel> startRead(String param);

    DataModelObservable<ParameterMonitorDataModel> recording();

    DataModelObservable<ParamDataModel> stopRead();

    /**
     * Delegate that handles this controller's remote calls, as the other curve chart controllers
     * have.
     */
    ControllerDelegate getDelegate();
}
