/*
 * One logged step of a task operation, stored in task_operation_log_item_. It carries the same
 * fields as the operation except code and items. Method, operation and result can be read back;
 * the others can only be set.
 */
package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;

/**
 * One logged step of a task operation.
 */
@Table("task_operation_log_item_")
public class TaskOperationLogItemEntity extends BaseEntity {
    @Column("category_")
    private String category;
    @Column("bean_")
    private String bean;
    @Column("need_playback_")
    private boolean needPlayback;
    @Column("method_")
    private String method;
    @Column("operation_")
    private String operation;
    /**
     * remoteMode and needPlayback are primitives that start false, so a step saved without them
     * reads as local with no playback.
     */
    @Column("remote_mode_")
    private boolean remoteMode;
    /**
     * result is plain text that nothing here parses.
     */
    @Column("result_")
    private String result;

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setRemoteMode(boolean remoteMode) {
        this.remoteMode = remoteMode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

    public void setNeedPlayback(boolean needPlayback) {
        this.needPlayback = needPlayback;
    }
}
