/*
 * A technician's work order, stored in work_order_info_ and read from JSON through the
 * SerializedName keys. Its tasks are TaskInfoEntity rows, mapped one-to-many through items.
 */
package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Mapping;
import com.evvania.sqlite.db.annotation.Table;
import com.evvania.sqlite.db.enums.Relation;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A work order of a technician and the tasks done under it.
 */
@Table("work_order_info_")
public class WorkOrderInfoEntity extends BaseEntity {

    /**
     * The stored column names.
     */
    public interface Columns {
        /**
         * Shared with the Column annotations below, so queries that use these constants match the
         * stored column names.
         */
        String CODE = "code_";
        String TECHNICIAN_USER_NAME = "technician_user_name_";
        String STATUS = "status_";
    }

    @Column(Columns.CODE)
    @SerializedName("code")
    private String code;

    @Column(Columns.TECHNICIAN_USER_NAME)
    @SerializedName("technicianUserName")
    private String technicianUserName;

    /**
     * Starts at the number of WorkOrderStatus.PREPARE, so an order made through the constructor is
     * in the prepare state until another status is read or stored. There is no setter for status
     * here.
     */
    @Column(Columns.STATUS)
    @SerializedName("status")
    private int status = WorkOrderStatus.PREPARE.getStatus();

    @Mapping(Relation.OneToMany)
    @SerializedName("items")
    private List<TaskInfoEntity> items;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTechnicianUserName(String technicianUserName) {
        this.technicianUserName = technicianUserName;
    }

    public List<TaskInfoEntity> getItems() {
        return items;
    }

    public void setItems(List<TaskInfoEntity> items) {
        this.items = items;
    }
}
