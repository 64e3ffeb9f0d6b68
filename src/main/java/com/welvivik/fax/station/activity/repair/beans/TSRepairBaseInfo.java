/*
 * xUtils database entity for the TSRepairBaseInfo table, one row per repair record, with an id
 * column that the database generates. Callers set the order id, repair id, type and description
 * through setters and read back all of them except serviceOrderID, which has a setter but no
 * getter. It is Serializable.
 */
package com.welvivik.fax.station.activity.repair.beans;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 维修单的故障描述，一条维修单(repairID)一行
 */
@Table(name = "TSRepairBaseInfo")
public class TSRepairBaseInfo implements Serializable {

    /**
     * Has no setter; autoGen leaves the value to the database.
     */
    @Column(name = "id", isId = true, autoGen = true, property = "NOT NULL")
    private int id;

    @Column(name = "serviceOrderID")
    private String serviceOrderID;      // 服务订单ID

    @Column(name = "repairID")
    private String repairID;    // 维修单ID

    @Column(name = "repairType")
    private String repairType;    // 维修类型

    @Column(name = "repairDescription")
    private String repairDescription;   // 故障描述

    public void setServiceOrderID(String serviceOrderID) {
        this.serviceOrderID = serviceOrderID;
    }

    public String getRepairID() {
        return repairID;
    }

    public void setRepairID(String repairID) {
        this.repairID = repairID;
    }

    public String getRepairType() {
        return repairType;
    }

    public void setRepairType(String repairType) {
        this.repairType = repairType;
    }

    public String getRepairDescription() {
        return repairDescription;
    }

    public void setRepairDescription(String repairDescription) {
        this.repairDescription = repairDescription;
    }
}
