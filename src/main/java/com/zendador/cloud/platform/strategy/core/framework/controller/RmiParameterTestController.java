/*
 * Binds the curve-chart test contract to ParameterTestDataModel and adds one call. start, stop,
 * changeTag, recording and the monitor type all come from RmiCurveChartTestController.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

/**
 * Calls of the controller registered as "parameterTestController"; it holds a ParameterTestDataModel.
 */
public interface RmiParameterTestController extends RmiCurveChartTestController<ParameterTestDataModel> {

    String ControllerName = "parameterTestController";

    /**
     * Returns the ControllerDelegate directly rather than through an observable.
     */
    ControllerDelegate getDelegate();

}
