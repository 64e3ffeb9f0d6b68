/*
 * Holds the most recent record at each of the four task levels in a single shared instance, so
 * separate callers can read what was last recorded. Each level has its own getter and setter, and
 * setting one level leaves the others unchanged. clearCache empties all four levels, and every
 * getter then returns null until its setter runs again.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.task;

import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogItemEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderInfoEntity;

/**
 * The last work order, task, operation log and log item that were recorded; each new record
 * hangs under the one above it.
 */
public class TaskRecordLastCache {

    /**
     * Created when the class loads. getInstance always returns this same object.
     */
    private static final TaskRecordLastCache INSTANCE = new TaskRecordLastCache();

    /**
     * These four fields are volatile, so a value written on one thread is seen by reads on other
     * threads. No lock ties the fields together, so a reader that takes several of them may get
     * values written at different moments.
     */
    private volatile WorkOrderInfoEntity workOrderInfo;
    private volatile TaskInfoEntity taskItem;
    private volatile TaskOperationLogInfoEntity taskOperationLogInfo;
    private volatile TaskOperationLogItemEntity taskOperationLogItem;

    public static TaskRecordLastCache getInstance() {
        return INSTANCE;
    }

    public WorkOrderInfoEntity getWorkOrderInfo() {
        return workOrderInfo;
    }

    public void setWorkOrderInfo(WorkOrderInfoEntity workOrderInfo) {
        this.workOrderInfo = workOrderInfo;
    }

    public TaskInfoEntity getTaskItem() {
        return taskItem;
    }

    public void setTaskItem(TaskInfoEntity taskItem) {
        this.taskItem = taskItem;
    }

    public TaskOperationLogInfoEntity getTaskOperationLogInfo() {
        return taskOperationLogInfo;
    }

    public void setTaskOperationLogInfo(TaskOperationLogInfoEntity taskOperationLogInfo) {
        this.taskOperationLogInfo = taskOperationLogInfo;
    }

    public TaskOperationLogItemEntity getTaskOperationLogItem() {
        return taskOperationLogItem;
    }

    public void setTaskOperationLogItem(TaskOperationLogItemEntity taskOperationLogItem) {
        this.taskOperationLogItem = taskOperationLogItem;
    }

    /**
     * Nulls the fields one after another without a lock, so a concurrent reader can briefly see
     * some levels cleared and others still set. Callers of the getters must handle null.
     */
    public void clearCache() {
        workOrderInfo = null;
        taskItem = null;
        taskOperationLogInfo = null;
        taskOperationLogItem = null;
    }
}
