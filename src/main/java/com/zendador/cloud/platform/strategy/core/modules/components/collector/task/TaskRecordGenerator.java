package com.zendador.cloud.platform.strategy.core.modules.components.collector.task;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.Protocol;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogItemEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderInfoEntity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.builders.TaskInfoBuilder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.builders.TaskOperationLogInfoBuilder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.builders.TaskOperationLogItemBuilder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.builders.WorkOrderInfoBuilder;

/**
 * Records the levels of a task: a work order, a task (an ECU connection) under it, the
 * operations done in the task and their steps. Each builder stores its record and caches it in
 * TaskRecordLastCache.
 */
public class TaskRecordGenerator {

    private static final TaskRecordGenerator INSTANCE = new TaskRecordGenerator();

    public static TaskRecordGenerator getInstance() {
        return INSTANCE;
    }

    /**
     * A new work order of the user (null for the signed-in technician's code).
     */
    public WorkOrderInfoEntity createWorkOrderInfo(String userName) throws Exception {
        return new WorkOrderInfoBuilder().build(userName);
    }

    public TaskInfoEntity createTaskInfo() throws Exception {
        return new TaskInfoBuilder().build();
    }

    public TaskOperationLogInfoEntity createTaskOperationLogInfo(Protocol protocol, String operation) throws Exception {
        return new TaskOperationLogInfoBuilder().build(protocol, operation);
    }

    public TaskOperationLogItemEntity createTaskOperationLogItem(Protocol protocol, String operation) throws Exception {
        return new TaskOperationLogItemBuilder().build(protocol, operation);
    }
}
