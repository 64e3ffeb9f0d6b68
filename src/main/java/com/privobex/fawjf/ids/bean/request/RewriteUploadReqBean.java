/*
 * Mutable report object describing one rewrite run: who ran it and at which station, the vehicle
 * and ECU it targeted, the software package and uploaded file involved, and the run's outcome,
 * timing and log. It is the argument of uploadRewriteRecord, so renaming a getter or setter
 * changes the property exposed to whatever serializes it. Reference fields default to null,
 * success to false, and useTime and source to zero, so an unfilled outcome reads as a failed run
 * with no duration.
 */
package com.privobex.fawjf.ids.bean.request;

public class RewriteUploadReqBean {
    private String fileName; //文件名
    private String hardwareSn; //hardwareSn
    private String message; //描述
    private String userName; //申请人用户名
    private String cuserName; //申请人姓名
    private String ein;
    private String vin;
    private String station; //申请人工位
    /**
     * The vehicle and ECU description fields are free strings filled by the caller; none of them
     * is derived here from vin or ein.
     */
    private String vehicleSeries; // 整车系列
    private String vehicleModel; // 车型
    private String vehicleConfig; // 配置
    private String partNumber; // 零件号
    private String softwareVersion; // 软件版本号
    private String ecuSeries; // ECU系列
    private String ecuModel; // ECU型号
    private String ecuName; // ECU名称
    private String ecuCode; // ECU代码
    private String packageId; //软件包ID
    private String manufacturerId;
    /**
     * fileId is kept apart from fileName and packageId; nothing here derives one from another, so
     * each must be set by the caller.
     */
    private String fileId; //文件ID
    /**
     * Starts false, so a record built without calling setSuccess(true) reports a failed task.
     */
    private boolean success = false; //任务状态
    /**
     * Primitive long, so an unset duration is 0 rather than null; the unit is whatever the caller
     * measured, as nothing here converts it.
     */
    private long useTime;
    private String taskCode; //任务编码
    /**
     * Zero when never set; the class attaches no meaning to particular values.
     */
    private int source; //来源
    /**
     * logTime and endTime are plain strings, so their format is fixed only by the caller that
     * fills them.
     */
    private String logTime;
    private String endTime; //完成时间
    /**
     * Held as a String of unbounded length; no truncation happens here.
     */
    private String flushLog;

    public String getFlushLog() {
        return flushLog;
    }

    public void setFlushLog(String flushLog) {
        this.flushLog = flushLog;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Named isSuccess rather than getSuccess, which JavaBeans introspection treats as the read
     * method of a boolean property called success.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getHardwareSn() {
        return hardwareSn;
    }

    public void setHardwareSn(String hardwareSn) {
        this.hardwareSn = hardwareSn;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCuserName() {
        return cuserName;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    public String getEin() {
        return ein;
    }

    public void setEin(String ein) {
        this.ein = ein;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getEcuSeries() {
        return ecuSeries;
    }

    public void setEcuSeries(String ecuSeries) {
        this.ecuSeries = ecuSeries;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public String getEcuName() {
        return ecuName;
    }

    public void setEcuName(String ecuName) {
        this.ecuName = ecuName;
    }

    public String getEcuCode() {
        return ecuCode;
    }

    public void setEcuCode(String ecuCode) {
        this.ecuCode = ecuCode;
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

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
