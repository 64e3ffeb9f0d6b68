/*
 * Widens RmiController with the calls shared by curve-chart tests, bound to a model type that must
 * extend DefaultTestDataModel. start, stop and changeTag answer with the test's own model M.
 * recording answers with a ParameterMonitorDataModel, and getParameterMonitorType returns the type
 * directly.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;

/**
 * Shared calls of the curve-chart tests (parameter test, dynamic test, DPF): M is the test's model.
 */
public interface RmiCurveChartTestController<M extends DefaultTestDataModel> extends RmiController<M> {

    DataModelObservable<M> changeTag(Integer position);

    DataModelObservable<ParameterMonitorDataModel> recording();

    DataModelObservable<M> start();

    DataModelObservable<M> stop();

    ParameterMonitorType getParameterMonitorType();
}
