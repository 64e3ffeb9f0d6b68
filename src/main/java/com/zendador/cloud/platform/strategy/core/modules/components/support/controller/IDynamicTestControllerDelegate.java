/*
 * Callbacks from the dynamic test controller. Three of them carry the test's data model, the
 * sample callback carries a parameter monitor model, and acceptStop and changeTestTerm take no
 * arguments.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;

/**
 * Hears the dynamic test controller: start, each monitored sample, stop.
 */
public interface IDynamicTestControllerDelegate {
    void acceptStart(DynamicTestDataModel dataModel);

    void acceptRecording(ParameterMonitorDataModel parameterMonitorDataModel);

    void acceptStop();

    void readTestInfos(DynamicTestDataModel dataModel);

    void changeTestTerm();

    void setting(DynamicTestDataModel dataModel);
}
