/*
 * Serializable plain data for one FOTA remote rewrite task, held only as fields with getters and
 * setters and no logic. It covers the task's identity and description, the vehicle series, model
 * and configuration it targets, the version and package file, the working-condition policy id, and
 * timing.
 */
package com.privobex.fawjf.ids.bean;

import java.io.Serializable;

/**
 * FOTA 远程刷写任务：车型信息、刷写包、工况策略、计划与升级截止时间（毫秒）、预计时长（秒）
 */
public class FotaRewriteTaskEntity implements Serializable {

    private String taskId;
    private String taskName;
    private String taskDesc;
    private String vehicleSeries;
    private String vehicleModel;
    private String vehicleConfig;
    private String version;
    /**
     * Id and description of this task's rewrite package; version is held alongside as plain text.
     */
    private String fileId;
    private String fileDesc;
    /**
     * Refers to a working-condition policy by id only; the policy's conditions are not held here.
     */
    private String policyId;
    /**
     * Boxed Long rather than long, so a time that the data leaves out stays null instead of
     * reading as 0; callers that unbox it must check for null first.
     */
    private Long stopScheduleTime;
    private Long stopUpgradeTime;
    /**
     * Also a nullable Long; unboxing a null value throws NullPointerException.
     */
    private Long durationTime;
    /**
     * Estimated time is kept as text, separate from the numeric durationTime; this class does no
     * conversion between the two.
     */
    private String estimatedTime;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public String getVehicleSeries() {
        return vehicleSeries;
    }

    public void setVehicleSeries(String vehicleSeries) {
        this.vehicleSeries = vehicleSeries;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getVehicleConfig() {
        return vehicleConfig;
    }

    public void setVehicleConfig(String vehicleConfig) {
        this.vehicleConfig = vehicleConfig;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileDesc() {
        return fileDesc;
    }

    public void setFileDesc(String fileDesc) {
        this.fileDesc = fileDesc;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public Long getStopScheduleTime() {
        return stopScheduleTime;
    }

    public void setStopScheduleTime(Long stopScheduleTime) {
        this.stopScheduleTime = stopScheduleTime;
    }

    public Long getStopUpgradeTime() {
        return stopUpgradeTime;
    }

    public void setStopUpgradeTime(Long stopUpgradeTime) {
        this.stopUpgradeTime = stopUpgradeTime;
    }

    public Long getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(Long durationTime) {
        this.durationTime = durationTime;
    }

    public String getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

}
