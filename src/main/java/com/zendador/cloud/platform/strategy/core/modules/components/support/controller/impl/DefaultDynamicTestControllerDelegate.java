/*
 * Records a dynamic test's lifecycle (settings, start, monitored parameter samples and stop) to
 * both the singleton operation recorder and the CSV recorder. Each recorder call has its own try
 * block, so an exception is printed and the other recorder still runs. Reading test infos and
 * changing the test term record nothing.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.dynamic.DynamicTestCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.dynamic.DynamicTestOperationRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.IDynamicTestControllerDelegate;

public class DefaultDynamicTestControllerDelegate extends ControllerDelegate implements IDynamicTestControllerDelegate {

    public DefaultDynamicTestControllerDelegate(RmiController<?> controller) {
        super(controller);
    }

    @Override
    public void acceptStart(DynamicTestDataModel dataModel){
        try {
            DynamicTestOperationRecorder.getInstance().recordStart(dataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            // The CSV start takes no data model, unlike the operation recorder's call above.
            DynamicTestCsvRecorder.create().recordStart();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void acceptRecording(ParameterMonitorDataModel parameterMonitorDataModel){
        // A null sample is dropped before either recorder sees it; the other callbacks have no
        // such guard.
        if(parameterMonitorDataModel == null)return;

        try {
            DynamicTestOperationRecorder.getInstance().recordMonitor(parameterMonitorDataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            DynamicTestCsvRecorder.create().recordMonitor(parameterMonitorDataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void acceptStop(){
        try {
            DynamicTestOperationRecorder.getInstance().recordStop();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            // Runs even if the operation recorder threw, so the CSV stop is still recorded.
            DynamicTestCsvRecorder.create().recordStop();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void readTestInfos(DynamicTestDataModel dataModel){
    }

    @Override
    public void changeTestTerm() {
    }

    @Override
    public void setting(DynamicTestDataModel dataModel){
        try {
            DynamicTestOperationRecorder.getInstance().recordSetting(dataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            // The selected term is passed separately from the model. If dataModel is null,
            // getSelectedTerm throws inside this try, so only the CSV record is skipped, after the
            // operation recorder has already been called.
            DynamicTestCsvRecorder.create().recordSetting(dataModel.getSelectedTerm(), dataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
