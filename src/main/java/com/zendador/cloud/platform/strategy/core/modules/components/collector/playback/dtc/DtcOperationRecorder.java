/*
 * Records diagnostic trouble code actions as entries in the playback operation log: reading and
 * clearing codes, selecting a code, reading and clearing freeze frames, and reading a sub freeze
 * frame. Each public record method wraps a matching private step in a lambda and passes it to the
 * inherited execute, so the data model is read when that lambda runs, not at the call. Every step
 * builds a localized description from a string resource and logs it with a controller method
 * object that wraps the data model. Reading codes also writes the comma-joined code list onto the
 * first task info row for the current task item code.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.dtc;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.dao.TaskInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;

import java.util.List;

/**
 * 诊断信息操作录制器
 * <p>
 */
public class DtcOperationRecorder extends BasePlaybackRecorder {

    /**
     * Shared instance created lazily by getInstance; volatile so the double-checked lock publishes
     * a fully built object.
     */
    private static volatile DtcOperationRecorder     mInstance;

    /**
     * 获取实例
     *
     * @return 诊断信息操作录制器
     */
    public static DtcOperationRecorder getInstance() {
        // The outer test skips the lock once the instance exists; the inner test stops two threads
        // that both saw null from building two instances.
        if (mInstance == null) {
            synchronized (DtcOperationRecorder.class) {
                if (mInstance == null) {
                    mInstance = new DtcOperationRecorder();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the recorder.
     */
    private DtcOperationRecorder() {
    }

    public void recordReadDtcOperation(DtcType dtcType, DtcInfoDataModel dataModel) {
        execute(() -> _record_read_dtc_operation(dtcType, dataModel));
    }

    public void recordClearDtcOperation(DtcType dtcType, DtcInfoDataModel dataModel) {
        execute(() -> _record_clear_dtc_operation(dtcType, dataModel));
    }

    public void recordSelectDtcItemOperation(DtcInfoEntity dtcInfoEntity, DtcInfoDataModel dataModel) {
        execute(() -> _record_select_dtc_item_operation(dtcInfoEntity, dataModel));
    }

    public void recordReadFreezeFrameOperation(DtcType dtcType, DtcInfoDataModel dataModel) {
        execute(() -> _record_read_freeze_frame_operation(dtcType, dataModel));
    }

    public void recordClearFreezeFrameOperation(DtcType dtcType, DtcInfoDataModel dataModel) {
        execute(() -> _record_clear_freeze_frame_operation(dtcType, dataModel));
    }

    public void recordReadSubFreezeFrameOperation(DtcInfoEntity dtcInfoEntity, DtcInfoDataModel dataModel) {
        execute(() -> _record_read_sub_freeze_frame_operation(dtcInfoEntity, dataModel));
    }

    private void _record_read_dtc_operation(DtcType dtcType, DtcInfoDataModel dataModel) {
        // A null code list counts as zero, so the description below still formats and the entry is
        // still logged.
        int dtcCount = dataModel.getDtcItems() == null ? 0 : dataModel.getDtcItems().size();
        // 故障码录制
        String taskItemCode = TaskCodeManager.getInstance().obtainTaskItemCode();
        List<TaskInfoEntity> taskInfoList = TaskInfoTableDao.get().queryByTaskCode(taskItemCode);
        // Only the first row returned for the task item code is updated. With no rows, or with
        // zero codes, nothing is saved and the stored dtCode is left as it was, but the log entry
        // below is still written.
        if (!Check.isEmpty(taskInfoList)) {
            TaskInfoEntity taskInfoEntity = taskInfoList.get(0);
            List<DtcInfoEntity> dtcInfoList = dataModel.getDtcItems();
            StringBuilder builder = new StringBuilder();
            if (dtcCount > 0) {
                for (DtcInfoEntity en : dtcInfoList) {
                    builder.append(en.code).append(",");
                }
                // The joined string keeps a trailing comma, e.g. codes P0101 and P0300 give
                // "P0101,P0300,".
                taskInfoEntity.setDtCode(builder.toString());
                new TaskInfoTableDao().save(taskInfoEntity);
            }
        }

        String description = getString(R.string.playback_operation_item_dtc_info_read_dtc, dtcType.getDescription(), dtcCount);
        generateTaskOperationLogItem(new DtcControllerHandler.Methods.ReadDtcMethod(dataModel), description);
    }

    private void _record_clear_dtc_operation(DtcType dtcType, DtcInfoDataModel dataModel) {
        String description = getString(R.string.playback_operation_item_dtc_info_clear_dtc, dtcType.getDescription());
        generateTaskOperationLogItem(new DtcControllerHandler.Methods.ClearDtcMethod(dataModel), description);
    }

    private void _record_select_dtc_item_operation(DtcInfoEntity dtcInfoEntity, DtcInfoDataModel dataModel) {
        String description = getString(R.string.playback_operation_item_dtc_info_select_dtc_item, dtcInfoEntity.content, dtcInfoEntity.code);
        generateTaskOperationLogItem(new DtcControllerHandler.Methods.SelectDtcItemMethod(dataModel), description);
    }

    /**
     * Logged with ReadDtcMethod, the same controller method as a code read, so only the
     * description tells the two apart; unlike a code read it does not touch the task info table.
     */
    private void _record_read_freeze_frame_operation(DtcType dtcType, DtcInfoDataModel dataModel) {
        int dtcCount = dataModel.getDtcItems() == null ? 0 : dataModel.getDtcItems().size();
        String description = getString(R.string.playback_operation_item_dtc_info_read_freeze_frame, dtcType.getDescription(), dtcCount);
        generateTaskOperationLogItem(new DtcControllerHandler.Methods.ReadDtcMethod(dataModel), description);
    }

    /**
     * Uses ClearDtcMethod, the same as clearing codes, with a freeze-frame description.
     */
    private void _record_clear_freeze_frame_operation(DtcType dtcType, DtcInfoDataModel dataModel) {
        String description = getString(R.string.playback_operation_item_dtc_info_clear_freeze_frame, dtcType.getDescription());
        generateTaskOperationLogItem(new DtcControllerHandler.Methods.ClearDtcMethod(dataModel), description);
    }

    /**
     * Uses SelectDtcItemMethod like selecting a code; the description is built from the entry's
     * content and code.
     */
    private void _record_read_sub_freeze_frame_operation(DtcInfoEntity dtcInfoEntity, DtcInfoDataModel dataModel) {
        String description = getString(R.string.playback_operation_item_dtc_info_read_sub_freeze_frame, dtcInfoEntity.content, dtcInfoEntity.code);
        generateTaskOperationLogItem(new DtcControllerHandler.Methods.SelectDtcItemMethod(dataModel), description);
    }
}
