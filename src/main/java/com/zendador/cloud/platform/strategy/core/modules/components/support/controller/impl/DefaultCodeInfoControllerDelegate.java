/*
 * Turns the controller's QR/IQA code callbacks into recorder calls. A read first goes to the
 * playback operation recorder singleton and then to a CSV recorder obtained from create(). Every
 * recorder call sits in its own try block, so one failure does not stop the next step. Errors are
 * printed rather than thrown back to the controller.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.codeinfo.QrIqaCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.codeinfo.QrIqaOperationRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

/**
 * Records each read of the QR/IQA code information for playback and into the CSV file, and each
 * write for playback.
 */
public class DefaultCodeInfoControllerDelegate extends ControllerDelegate {

    public DefaultCodeInfoControllerDelegate(RmiController<?> controller) {
        super(controller);
    }

    public void readCodeInfo(CodeInfoDataModel dataModel) {
        try {
            QrIqaOperationRecorder.getInstance().recordReadOperation(dataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Still runs when the playback recording above failed, since that exception was already
        // caught and printed.
        try {
            QrIqaCsvRecorder.create().recordReadOperation(dataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Has a single step, so a failure here is printed and the method returns normally.
     */
    public void writeCodeInfo(CodeInfoDataModel dataModel) {
        try {
            QrIqaOperationRecorder.getInstance().recordWriteOperation(dataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
