/*
 * Logs QR/IQA code reads and writes as playback operation entries through one lazily created
 * shared instance. Each public record method passes a task to the inherited execute call. That
 * task wraps the data model in CodeInfoControllerHandler's ReadMethod or WriteMethod. It then
 * passes it with the matching read or write string resource to generateTaskOperationLogItem.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.codeinfo;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.CodeInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;

/**
 * QR码-IQA码记录
 */
public class QrIqaOperationRecorder extends BasePlaybackRecorder {

    /**
     * Marked volatile so the double-checked locking in getInstance cannot hand another thread a
     * partly built instance.
     */
    private static volatile QrIqaOperationRecorder mInstance;
    private QrIqaOperationRecorder() {
    }

    public static QrIqaOperationRecorder getInstance() {
        if (mInstance == null){
            synchronized (QrIqaOperationRecorder.class){
                if (mInstance == null){
                    mInstance = new QrIqaOperationRecorder();
                }
            }
        }
        return mInstance;
    }

    /**
     * 读取QR码或IQA码
     *
     * @param data QR码或IQA码
     */
    public void recordReadOperation(final CodeInfoDataModel data) {
        execute(() -> _record_read_operation(data));
    }

    private void _record_read_operation(CodeInfoDataModel data) {
        generateTaskOperationLogItem(new CodeInfoControllerHandler.Methods.ReadMethod(data), R.string.playback_operation_item_code_info_read_code_info);
    }

    /**
     * 写入QR码或IQA码
     */
    public void recordWriteOperation(CodeInfoDataModel data) {
        // The lambda captures the data model, and the WriteMethod and its log entry are built only
        // when execute runs the task.
        execute(() -> _record_write_operation(data));
    }

    private void _record_write_operation(CodeInfoDataModel data) {
        generateTaskOperationLogItem(new CodeInfoControllerHandler.Methods.WriteMethod(data), R.string.playback_operation_item_code_info_write_code_info);
    }
}
