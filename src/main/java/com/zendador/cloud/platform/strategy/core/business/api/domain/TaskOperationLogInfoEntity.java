/*
 * One task operation stored in task_operation_log_info_, with its own result and the steps logged
 * under it. The items list is mapped one-to-many to TaskOperationLogItemEntity rows, so the steps
 * are tied to this operation through the library's relation mapping rather than through a column
 * here. Only category and method can be read back in this class.
 */
package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Mapping;
import com.evvania.sqlite.db.enums.Relation;
import com.evvania.sqlite.db.annotation.Table;
import java.util.List;

/**
 * One operation of a task (a module the user worked in) with its logged steps.
 */
@Table("task_operation_log_info_")
public class TaskOperationLogInfoEntity extends BaseEntity {
    /**
     * code is kept only on the operation, not on each step; the step fields repeat the rest of the
     * fields below.
     */
    @Column("code_")
    private String code;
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
    @Column("remote_mode_")
    private boolean remoteMode;
    @Column("result_")
    private String result;
    /**
     * setItems replaces this list by reference. It stays null when no steps were set.
     */
    @Mapping(Relation.OneToMany)
    private List<TaskOperationLogItemEntity> items;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setRemoteMode(boolean remoteMode) {
        this.remoteMode = remoteMode;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setItems(List<TaskOperationLogItemEntity> items) {
        this.items = items;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

    public void setNeedPlayback(boolean needPlayback) {
        this.needPlayback = needPlayback;
    }
}
