/*
 * Holds one task step as plain String fields, which Gson turns into JSON in
 * TaskProcessDataActionImpl. With Gson's defaults, fields left null are omitted, so a request
 * where only setVin("X") was called is sent as {"vin":"X"}.
 */
package com.zendador.cloud.platform.strategy.core.collection;

import java.io.Serializable;

/**
 * One step of a task (work order) that is reported to the process data server.
 */
public class TaskProcessReq implements Serializable, Cloneable {
    /**
     * Gson writes these field names as the JSON keys, so renaming a field changes what the server
     * receives.
     */
    private String workOrderNo;
    private String taskCode;
    private String assembly;
    private String ein;
    private String vehicleSeries;
    private String vehicleModel;
    private String ecuModel;
    private String ecuSeries;
    private String ecuType;
    private String username;
    private String expertUserName;
    private String commNo;
    private String vin;
    private String moduleCategory;
    private String moduleName;
    private String action;
    private String actionName;
    private String result;
    private String dataTime;

    /**
     * Only the work order number and task code have getters; the other fields are write-only here.
     */
    public String getWorkOrderNo() {
        return workOrderNo;
    }

    public void setWorkOrderNo(String workOrderNo) {
        this.workOrderNo = workOrderNo;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setAssembly(String assembly) {
        this.assembly = assembly;
    }

    public void setEin(String ein) {
        this.ein = ein;
    }

    public void setVehicleSeries(String vehicleSeries) {
        this.vehicleSeries = vehicleSeries;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public void setEcuSeries(String ecuSeries) {
        this.ecuSeries = ecuSeries;
    }

    public void setEcuType(String ecuType) {
        this.ecuType = ecuType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setExpertUserName(String expertUserName) {
        this.expertUserName = expertUserName;
    }

    public void setCommNo(String commNo) {
        this.commNo = commNo;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setModuleCategory(String moduleCategory) {
        this.moduleCategory = moduleCategory;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    /**
     * Object.clone copies every field. Since all fields are immutable Strings, changing the copy
     * never touches the original, which lets one filled request be reused per step.
     */
    @Override
    public TaskProcessReq clone() {
        try {
            return (TaskProcessReq) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
