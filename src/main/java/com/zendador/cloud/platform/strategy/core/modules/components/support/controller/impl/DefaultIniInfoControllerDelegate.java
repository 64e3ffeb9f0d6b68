/*
 * Turns the controller's INI information callbacks into recorder calls. A read is recorded first
 * by the playback operation recorder singleton and then by a CSV recorder from create(). Each
 * recorder call is wrapped on its own, so an exception in one is printed and the next step still
 * runs. Nothing is thrown back to the controller.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.ini.IniInfoCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.ini.IniInfoOperationRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

/**
 * Records each read of the vehicle (INI) information for playback and into the CSV file, and
 * each write for playback.
 */
public class DefaultIniInfoControllerDelegate extends ControllerDelegate {

    public DefaultIniInfoControllerDelegate(RmiController<?> controller) {
        super(controller);
    }

    public void acceptReadIniInfo(IniInfoDataModel dataModel) {
        try {
            IniInfoOperationRecorder.getInstance().recordReadOperation(dataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Reached even when the playback step above threw, because that exception was caught.
        try {
            IniInfoCsvRecorder.create().recordReadOperation(dataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Has only the playback step, so an exception is printed and the callback returns normally.
     */
    public void acceptWriteIniInfo(IniInfoDataModel dataModel) {
        try {
            IniInfoOperationRecorder.getInstance().recordWriteOperation(dataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
