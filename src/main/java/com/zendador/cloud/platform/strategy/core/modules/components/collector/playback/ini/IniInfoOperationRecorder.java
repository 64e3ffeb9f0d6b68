/*
 * Lazily created singleton that logs INI info reads and writes as playback operation items. Each
 * public method queues its work through the inherited execute call. The private step wraps the
 * data model in the matching IniInfoControllerHandler method object and passes it, with a label
 * string resource, to generateTaskOperationLogItem.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.ini;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.IniInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;

public class IniInfoOperationRecorder extends BasePlaybackRecorder {

    /**
     * volatile is required for the double-checked locking below; without it another thread could
     * see a non-null reference before the constructor's writes are visible.
     */
    private static volatile IniInfoOperationRecorder mInstance;
    public static IniInfoOperationRecorder getInstance() {
        // The outer check skips the lock once the instance exists. The inner check, made under the
        // lock, stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (IniInfoOperationRecorder.class) {
                if (mInstance == null) {
                    mInstance = new IniInfoOperationRecorder();
                }
            }
        }
        return mInstance;
    }

    /**
     * The private constructor leaves getInstance as the only way to obtain the recorder.
     */
    private IniInfoOperationRecorder() { }

    // ======================================= DataRecorder =======================================


    public void recordReadOperation(IniInfoDataModel dataModel) {
        execute(()-> this._record_read_operation(dataModel));
    }

    public void recordWriteOperation(IniInfoDataModel dataModel) {
        execute(()-> this._record_write_operation(dataModel));
    }

    // ======================================= OperationRecorder =============================

    private void _record_read_operation(IniInfoDataModel dataModel) {
        IniInfoControllerHandler.Methods.ReadIniInfoMethod controllerMethod = new IniInfoControllerHandler.Methods.ReadIniInfoMethod(dataModel);
        generateTaskOperationLogItem(controllerMethod, R.string.playback_operation_item_ini_info_read_ini_info);
    }

    private void _record_write_operation(IniInfoDataModel dataModel) {
        // This mirrors the read path; only the method class and the label resource differ.
        IniInfoControllerHandler.Methods.WriteIniInfoMethod controllerMethod = new IniInfoControllerHandler.Methods.WriteIniInfoMethod(dataModel);
        generateTaskOperationLogItem(controllerMethod, R.string.playback_operation_item_ini_info_write_ini_info);
    }
}
