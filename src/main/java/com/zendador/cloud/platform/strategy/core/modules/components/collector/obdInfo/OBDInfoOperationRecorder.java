/*
 * Keeps one process-wide recorder that logs OBD info read operations for playback.
 * recordReadOperation hands the work to the inherited execute. That work builds a task operation
 * log item from a ReadMethod wrapping the model, titled with the read-data-stream string resource.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.obdInfo;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoBaseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;

public class OBDInfoOperationRecorder extends BasePlaybackRecorder {

    private OBDInfoOperationRecorder() {
    }

    /**
     * Volatile so that the unsynchronized first check in get sees a fully built instance.
     */
    private static volatile OBDInfoOperationRecorder mInstance = null;

    public static OBDInfoOperationRecorder get() {
        if (null == mInstance) {
            // The second check under the class lock ensures only one instance is created when
            // threads race past the first check.
            synchronized (OBDInfoOperationRecorder.class) {
                if (null == mInstance) {
                    mInstance = new OBDInfoOperationRecorder();
                }
            }
        }
        return mInstance;
    }

    public void recordReadOperation(DefaultOBDInfoBaseDataModel model) {
        execute(() -> _record_read_operation(model));
    }

    private void _record_read_operation(DefaultOBDInfoBaseDataModel model) {
        generateTaskOperationLogItem(new ObdInfoBaseControllerHandler.Methods.ReadMethod(model), R.string.csv_title_read_data_stream);
    }

}
