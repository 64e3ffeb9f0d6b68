/*
 * Base for recorders that capture a curve chart test. recordStart, recordMonitor and recordStop
 * each queue the matching on-hook through execute. Start fixes a zip path, creates a text
 * collector in that path's folder, and fills the data model with the current test template and the
 * curve chart selections. Monitor passes each parameter snapshot to the collector. Stop packs the
 * collector's files into the zip path and deletes them. currentMsgFile and collector are the state
 * these steps share, so stop and monitor do nothing until a start has set them.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test;

import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.CurveChartTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CurveChartDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.ZipUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.text.CurveChartTestTextCollector;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class CurveChartTestOperationRecorder<T extends DefaultTestDataModel> extends BasePlaybackRecorder implements CurveChartTestControllerHandler.Methods {

    /**
     * Zip path of the current run, set by onRecordStart. Its parent folder is where the collector
     * writes.
     */
    private File                        currentMsgFile;
    /**
     * Receives monitor data; stays null until the first start.
     */
    private CurveChartTestTextCollector collector;

    // ======================================= DataRecorder =======================================


    public void recordStart(T dataModel) {
        execute(()-> this.onRecordStart(dataModel));
    }

    public void recordStop() {
        execute(()-> this.onRecordStop());
    }

    public void recordMonitor(ParameterMonitorDataModel parameterMonitorDataModel) {
        execute(()->this.onRecordMonitor(parameterMonitorDataModel));
    }

    // =======================================ListenerMethods =======================================

    protected void onRecordStart(T dataModel) {
        currentMsgFile = buildMsgFile("test", System.currentTimeMillis() + ".zip");
        // The collector lives in the zip's folder, which is the same folder onRecordStop later
        // scans for files ending in the collector's suffix.
        collector = CurveChartTestTextCollector.create(currentMsgFile.getParentFile());

        // The template stores the path relative to the task, not the absolute file.
        String msgFilePathr = gainTaskFileRelativePath(currentMsgFile);

        RmiTestTemplateController testTemplateController = (RmiTestTemplateController)ControllerSupportWrapper.getController("testTemplateController");
        TestTemplateDataModel templateDataModel = testTemplateController.$model();
        // The template model is given the zip path and is also attached to dataModel, so the test
        // data carries where its messages will be packed.
        templateDataModel.setMsgFilePath(msgFilePathr);

        dataModel.setTestTemplateModel(templateDataModel);

        CurveChartDataModel curveChartDataModel = new CurveChartDataModel();
        curveChartDataModel.setSelectedItems(templateDataModel.getSelectedParamItems());
        // Every selected parameter is marked name-selected. It is also marked report-selected when
        // it equals one of the template's selected curve items. For example, with selected items A
        // and B and curve item B, A gets name only, while B gets both name and report.
        if (curveChartDataModel.getSelectedItems() != null){
            for (ParameterItemModel selectedItem : curveChartDataModel.getSelectedItems()) {
                selectedItem.setNameSelected(true);
                for (ParameterItemModel selectedCurveItem : templateDataModel.getSelectedCurveItems()) {
                    if (selectedItem.equals(selectedCurveItem)){
                        selectedItem.setReportSelected(true);
                        break;
                    }
                }
            }
        }
        dataModel.setCurveChartModel(curveChartDataModel);
    }

    protected void onRecordStop() {
        // Without a prior start there is no folder to pack.
        if (currentMsgFile == null) {
            return;
        }

        // 压缩collector收集的文件
        File[] files = currentMsgFile.getParentFile().listFiles(file -> file.getName().endsWith(collector.getFileSuffix()));
        // listFiles returns null when the folder cannot be listed, and then nothing is zipped or
        // deleted.
        if (files != null) {
            try {
                // The collected files are first zipped into a second, separately named archive.
                // That archive is then zipped alone into currentMsgFile, so the final zip holds
                // one nested zip. The intermediate archive is deleted afterwards.
                File file2 = buildMsgFile("test", System.currentTimeMillis() + ".zip");
                ZipUtils.zipFiles(Arrays.asList(files), file2);

                List<File> fileList = new ArrayList<>();
                fileList.add(file2);
                ZipUtils.zipFiles(fileList, currentMsgFile);

                file2.delete();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // The source files are deleted only after zipping succeeded.
            for (File file1 : files) {
                try {
                    // Each delete is attempted on its own, so a failure on one file does not stop
                    // the rest.
                    file1.delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    protected void onRecordMonitor(ParameterMonitorDataModel dataModel) {
        // Monitor data arriving before any start is dropped.
        if (collector == null) {
            return;
        }

        collector.write(dataModel);
    }
}
