/*
 * Records diagnostic trouble code actions for playback: reading, clearing, selecting an item,
 * reading a freeze frame and reading a sub freeze frame. Every action goes to the singleton
 * operation recorder. Every action except clear also goes to the recorder returned by
 * DtcInfoCsvRecorder.create(), which receives the matching custom listener when one has been set.
 * The two recorders are called in separate try blocks, so a failure in one is printed and does not
 * stop the other. Listener fields are read on each call, so a setter affects only later actions.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.dtc.DtcInfoCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.dtc.DtcOperationRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.IDtcControllerDelegate;

public class DefaultDtcControllerDelegate extends ControllerDelegate implements IDtcControllerDelegate {

    /**
     * Optional hook for CSV recording of read actions; while null, no listener is set on the
     * recorder.
     */
    protected DtcInfoCsvRecorder.CustomReadDtcRecordListener customReadDtcRecordListener;
    public void setCustomReadDtcRecordListener(DtcInfoCsvRecorder.CustomReadDtcRecordListener customReadDtcRecordListener) {
        this.customReadDtcRecordListener = customReadDtcRecordListener;
    }

    /**
     * Optional hook for CSV recording of DTC item selection; while null, none is passed on.
     */
    protected DtcInfoCsvRecorder.CustomSelectDtcItemRecordListener customSelectDtcItemRecordListener;
    public void setCustomSelectDtcItemRecordListener(DtcInfoCsvRecorder.CustomSelectDtcItemRecordListener customSelectDtcItemRecordListener) {
        this.customSelectDtcItemRecordListener = customSelectDtcItemRecordListener;
    }

    /**
     * Optional hook for CSV recording of freeze frame reads; while null, none is passed on.
     */
    protected DtcInfoCsvRecorder.CustomReadFreezeFrameRecordListener customReadFreezeFrameRecordListener;
    public void setCustomReadFreezeFrameRecordListener(DtcInfoCsvRecorder.CustomReadFreezeFrameRecordListener customReadFreezeFrameRecordListener) {
        this.customReadFreezeFrameRecordListener = customReadFreezeFrameRecordListener;
    }

    /**
     * Optional hook for CSV recording of sub freeze frame reads; while null, none is passed on.
     */
    protected DtcInfoCsvRecorder.CustomReadSubFreezeFrameRecordListener customReadSubFreezeFrameRecordListener;
    public void setCustomReadSubFreezeFrameRecordListener(DtcInfoCsvRecorder.CustomReadSubFreezeFrameRecordListener customReadSubFreezeFrameRecordListener) {
        this.customReadSubFreezeFrameRecordListener = customReadSubFreezeFrameRecordListener;
    }

    public DefaultDtcControllerDelegate(RmiController<?> controller) {
        super(controller);
    }

    @Override
    public void acceptReadDtc(DtcType dtcType, DtcInfoDataModel dataModel){
        // The operation recorder runs first and in its own try block, so its failure does not
        // prevent the CSV record.
        try {
            DtcOperationRecorder.getInstance().recordReadDtcOperation(dtcType, dataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The listener is applied to the recorder from create() on each call, just before
        // recording, and only when it is non-null.
        DtcInfoCsvRecorder recorder = DtcInfoCsvRecorder.create();
        if (customReadDtcRecordListener != null) {
            recorder.setCustomReadDtcRecordListener(customReadDtcRecordListener);
        }
        try {
            recorder.recordReadDtcOperation(dtcType, dataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void appceptClearDtc(DtcType dtcType, DtcInfoDataModel dataModel){
        try {
            DtcOperationRecorder.getInstance().recordClearDtcOperation(dtcType, dataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void appceptSelectDtcItem(DtcInfoEntity details, DtcInfoDataModel dataModel){
        try {
            DtcOperationRecorder.getInstance().recordSelectDtcItemOperation(details, dataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        DtcInfoCsvRecorder recorder = DtcInfoCsvRecorder.create();
        if (customSelectDtcItemRecordListener != null) {
            recorder.setCustomSelectDtcItemRecordListener(customSelectDtcItemRecordListener);
        }
        try {
            recorder.recordSelectDtcItemOperation(details, dataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void appceptReadFreezeFrame(DtcType dtcType, DtcInfoDataModel dataModel){
        try {
            DtcOperationRecorder.getInstance().recordReadFreezeFrameOperation(dtcType, dataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        DtcInfoCsvRecorder recorder = DtcInfoCsvRecorder.create();
        if (customReadFreezeFrameRecordListener != null) {
            recorder.setCustomReadFreezeFrameRecordListener(customReadFreezeFrameRecordListener);
        }
        try {
            recorder.recordReadFreezeFrameOperation(dtcType, dataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void appceptReadSubFreezeFrame(DtcInfoEntity details, DtcInfoDataModel dataModel){
        try {
            DtcOperationRecorder.getInstance().recordReadSubFreezeFrameOperation(details, dataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        DtcInfoCsvRecorder recorder = DtcInfoCsvRecorder.create();
        if (customReadSubFreezeFrameRecordListener != null) {
            recorder.setCustomReadSubFreezeFrameRecordListener(customReadSubFreezeFrameRecordListener);
        }
        try {
            recorder.recordReadSubFreezeFrameOperation(details, dataModel);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void closeItem(DtcInfoDataModel dataModel){
        
    }
}
