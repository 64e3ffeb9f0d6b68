/*
 * Holds the service summary of one work order (its code, type, state, service time and two flags
 * kept as strings) together with a list of ServiceRecord entries, all reached only through plain
 * getters and setters.
 */
package com.sytevel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *  服务记录
 */
public class ServiceRecordInfo implements Serializable {

    private String woCode;//工单code
    private String woType;//工单类型
    private String woState;//工单状态
    private String serviceTime;//服务时间
    private String isShippingPart;//是否发运件 X
    private String isFirstRepair;//是否首保 X
    /**
     * Java serialization writes this list along with its elements, so every ServiceRecord placed
     * here must itself be serializable or writing the object fails.
     */
    private ArrayList<ServiceRecord> record;

    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public String getWoType() {
        return woType;
    }

    public void setWoType(String woType) {
        this.woType = woType;
    }

    public String getWoState() {
        return woState;
    }

    public void setWoState(String woState) {
        this.woState = woState;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public ArrayList<ServiceRecord> getRecord() {
        return record;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to it show through
     * getRecord.
     */
    public void setRecord(ArrayList<ServiceRecord> record) {
        this.record = record;
    }

    public String getIsFirstRepair() {
        return isFirstRepair;
    }

    public void setIsFirstRepair(String isFirstRepair) {
        this.isFirstRepair = isFirstRepair;
    }

    public String getIsShippingPart() {
        return isShippingPart;
    }

    public void setIsShippingPart(String isShippingPart) {
        this.isShippingPart = isShippingPart;
    }

    @Override
    public String toString() {
        // Covers the four order fields and the list, whose own toString prints each record; the
        // two flag fields are not part of the text.
        return "ServiceRecordInfo{" +
                "woCode='" + woCode + '\'' +
                ", woType='" + woType + '\'' +
                ", woState='" + woState + '\'' +
                ", serviceTime='" + serviceTime + '\'' +
                ", record=" + record +
                '}';
    }
}
