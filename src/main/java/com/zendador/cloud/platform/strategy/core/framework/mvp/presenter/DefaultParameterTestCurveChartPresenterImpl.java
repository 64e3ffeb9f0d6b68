package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;

/**
 * Curve chart presenter of the parameter test: runs through "parameterTestController".
 */
public class DefaultParameterTestCurveChartPresenterImpl extends DefaultCurveChartTestPresenterImpl<ParameterTestDataModel> {

    @Override
    protected String getCurveChartTestControllerName() {
        return "parameterTestController";
    }
}
