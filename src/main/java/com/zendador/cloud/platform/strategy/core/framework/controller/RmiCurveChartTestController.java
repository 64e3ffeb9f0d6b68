package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;

/**
 * Shared calls of the curve-chart tests (parameter test, dynamic test, DPF): M is the test's model.
 */
public interface RmiCurveChartTestController<M extends DefaultTestDataModel> extends RmiController<M> {

}
