/*
 * Holds the descriptive record of one stored file as a plain mutable bean: who created it,
 * creation and update times, the ECU and vehicle it targets, its names and size, and flags and
 * settings about approval, rewriting and download. Every field is private and is reached only
 * through a matching getter and setter pair, with no validation, defaulting or derived values.
 * Because the class is Serializable, all its fields take part in Java serialization.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one builds an instance whose primitives
 * are zero or false and whose references are null until setters run.
 */
public class VHGFileEntity implements Serializable {

    /**
     * Primitive int, so an unset id reads as 0 rather than null and cannot be told apart from an
     * explicit 0.
     */
    private int id;
    private String creater;
    /**
     * Both timestamps are kept as raw strings; nothing here parses, formats or compares them, so
     * their format is whatever the caller stores.
     */
    private String utime;
    private String ctime;
    /**
     * Fields typed Object accept any value, including null, with no conversion, and readers must
     * cast to the type they expect. When the entity is serialized, whatever is stored in them must
     * itself be serializable or serialization fails with NotSerializableException.
     */
    private Object ecuSeries;
    private Object ecuModel;
    private Object ecuName;
    private Object vehicleSeries;
    private Object vehicleModel;
    private Object vehicleConfig;
    private Object barcode;
    private String code;
    private String ein;
    private Object vin;
    private Object version;
    private String remark;
    private String sysFileName;
    private String fileName;
    /**
     * Held as an int, so sizes above 2,147,483,647 cannot be represented, and 0 is the value when
     * it is unset.
     */
    private int fileSize;
    /**
     * The three boolean flags default to false, and their getters use the is prefix, which
     * bean-based tools map to properties named needApproval, allowRewrite and downloaded.
     */
    private boolean needApproval;
    private boolean allowRewrite;
    private boolean downloaded;
    private Object rewriteTimes;
    private Object validTime;
    private Object type;
    private Object stockType;
    private Object priority;
    /**
     * Status is a bare int with no constants or checks here, so any integer is accepted and 0 is
     * the value before setStatus is called.
     */
    private int status;

    //region free method

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public Object getEcuSeries() {
        return ecuSeries;
    }

    public void setEcuSeries(Object ecuSeries) {
        this.ecuSeries = ecuSeries;
    }

    public Object getEcuModel() {
        return ecuModel;
    }

    public void setEcuModel(Object ecuModel) {
        this.ecuModel = ecuModel;
    }

    public Object getEcuName() {
        return ecuName;
    }

    public void setEcuName(Object ecuName) {
        this.ecuName = ecuName;
    }

    public Object getVehicleSeries() {
        return vehicleSeries;
    }

    public void setVehicleSeries(Object vehicleSeries) {
        this.vehicleSeries = vehicleSeries;
    }

    public Object getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(Object vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public Object getVehicleConfig() {
        return vehicleConfig;
    }

    public void setVehicleConfig(Object vehicleConfig) {
        this.vehicleConfig = vehicleConfig;
    }

    public Object getBarcode() {
        return barcode;
    }

    public void setBarcode(Object barcode) {
        this.barcode = barcode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEin() {
        return ein;
    }

    public void setEin(String ein) {
        this.ein = ein;
    }

    public Object getVin() {
        return vin;
    }

    public void setVin(Object vin) {
        this.vin = vin;
    }

    public Object getVersion() {
        return version;
    }

    public void setVersion(Object version) {
        this.version = version;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSysFileName() {
        return sysFileName;
    }

    public void setSysFileName(String sysFileName) {
        this.sysFileName = sysFileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isNeedApproval() {
        return needApproval;
    }

    public void setNeedApproval(boolean needApproval) {
        this.needApproval = needApproval;
    }

    public boolean isAllowRewrite() {
        return allowRewrite;
    }

    public void setAllowRewrite(boolean allowRewrite) {
        this.allowRewrite = allowRewrite;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public Object getRewriteTimes() {
        return rewriteTimes;
    }

    public void setRewriteTimes(Object rewriteTimes) {
        this.rewriteTimes = rewriteTimes;
    }

    public Object getValidTime() {
        return validTime;
    }

    public void setValidTime(Object validTime) {
        this.validTime = validTime;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public Object getStockType() {
        return stockType;
    }

    public void setStockType(Object stockType) {
        this.stockType = stockType;
    }

    public Object getPriority() {
        return priority;
    }

    public void setPriority(Object priority) {
        this.priority = priority;
    }

    //endregion

}
