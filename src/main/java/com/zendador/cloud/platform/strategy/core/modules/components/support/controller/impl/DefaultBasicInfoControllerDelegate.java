/*
 * Passes each basic information read to two recorders in turn: first the playback operation
 * recorder singleton, then a CSV recorder obtained from create(). Each call has its own try block,
 * so a failure in the first still lets the second run. Exceptions are only printed and never reach
 * the controller.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.basic.BasicInfoCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.basic.BasicInfoOperationRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

/**
 * Records each read of the basic information for playback and into the CSV file.
 */
public class DefaultBasicInfoControllerDelegate extends ControllerDelegate {

    public DefaultBasicInfoControllerDelegate(RmiController<?> controller) {
        super(controller);
    }

    /**
     * Neither recorder call depends on the other's result; the playback record is made first and
     * the CSV record second.
     */
    public void acceptReadBasicInfo(BasicInfoDataModel dataModel) {
        try {
            BasicInfoOperationRecorder.getInstance().recordReadOperation(dataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            // Runs even if the playback recording above threw, because that exception was caught
            // and printed.
            BasicInfoCsvRecorder.create().recordReadOperation(dataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
