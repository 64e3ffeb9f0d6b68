package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;

/**
 * Curve chart presenter of the dynamic test: runs through "dynamicTestController".
 */
public class DefaultDynamicTestCurveChartPresenterImpl extends DefaultCurveChartTestPresenterImpl<DynamicTestDataModel> {

    @Override
    protected String getCurveChartTestControllerName() {
        return "dynamicTestController";
    }
}
