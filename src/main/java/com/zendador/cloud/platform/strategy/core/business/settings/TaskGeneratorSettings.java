package com.zendador.cloud.platform.strategy.core.business.settings;

/**
 * The last read task generator settings: whether tasks are made automatically and the current
 * work order, task and operation codes.
 */
public class TaskGeneratorSettings {
    public Boolean isAutoCreateTask;
    public String workOrderCode;
    public String taskCode;
    public String operationCategory;
    public String operationItemCategory;
}
