/*
 * Turns a read of basic info into a playback operation log entry. recordReadOperation passes a
 * task to the inherited execute call. That task wraps the data model in a ReadBasicInfoMethod and
 * logs it under the read-basic-info string resource. One shared instance is used, created lazily
 * by getInstance.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.basic;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.ProductBasicInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;

/**
 * 基本信息记录
 */
public class BasicInfoOperationRecorder extends BasePlaybackRecorder {

    /**
     * Marked volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile BasicInfoOperationRecorder mInstance;
    private BasicInfoOperationRecorder() {

    }

    public static BasicInfoOperationRecorder getInstance() {

        if (mInstance == null) {
            synchronized (BasicInfoOperationRecorder.class) {
                if (mInstance == null) {
                    mInstance = new BasicInfoOperationRecorder();
                }
            }
        }
        return mInstance;
    }

    /**
     * 读取基本信息
     *
     * @param entity 基本信息
     */
    public void recordReadOperation(final BasicInfoDataModel entity) {
        execute(() -> _record_read_operation(entity));
    }

    private void _record_read_operation(BasicInfoDataModel entity) {
        generateTaskOperationLogItem(new ProductBasicInfoControllerHandler.Methods.ReadBasicInfoMethod(entity), R.string.playback_operation_item_basic_info_read_basic_info);
    }
}
