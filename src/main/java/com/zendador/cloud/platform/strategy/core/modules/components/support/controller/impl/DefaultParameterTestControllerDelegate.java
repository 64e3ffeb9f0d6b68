/*
 * Turns parameter test events into CSV recorder calls in the order the controller sends them. Each
 * event fetches a recorder through ParameterTestCsvRecorder.create() rather than keeping one in a
 * field. Every call is wrapped, so an exception is printed and swallowed and never reaches the
 * controller.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.param.ParameterTestCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

/**
 * Records a parameter test into its CSV file: the start, each monitored sample and the stop.
 */
public class DefaultParameterTestControllerDelegate extends ControllerDelegate {

    public DefaultParameterTestControllerDelegate(RmiController<?> controller) {
        super(controller);
    }

    /**
     * The data model is not passed on, because recordStart takes no arguments.
     */
    public void acceptStart(ParameterTestDataModel dataModel) {
        try {
            ParameterTestCsvRecorder.create().recordStart();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void acceptRecording(ParameterMonitorDataModel parameterMonitorDataModel) {
        // A null sample is dropped before any recorder is fetched, so nothing is written for it.
        if (parameterMonitorDataModel == null) return;
        try {
            ParameterTestCsvRecorder.create().recordMonitor(parameterMonitorDataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Called with no model; the recorder gets only the stop signal.
     */
    public void acceptStop() {
        try {
            ParameterTestCsvRecorder.create().recordStop();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
