/*
 * Carries one row of a work-order list: vehicle model code and VIN, data and service times,
 * service and order type, location as longitude and latitude strings, order code, and several
 * status and flag values. Every field except truckType and rateStatus has a getter and a setter,
 * and those two can only be read here. The int fields default to 0 and the String fields to null
 * until set. The class is Serializable with a fixed version id, so instances can be written out
 * and read back while the field layout stays compatible.
 */
package com.sytevel.model;

import java.io.Serializable;

/**
 * 工单列表
 */
public class WorkOrder implements Serializable {


    /**
     * Fixed stream version id: previously serialized instances read back only while this value
     * stays the same, and changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = -1L;
    private String carCode; // 车型
    private String vin; //vin
    private String dataTime; //数据时间
    private String serviceType; //服务类型
    /**
     * Numeric status, default 0, kept apart from the string wo_status below; the two are set
     * independently and nothing here keeps them in step.
     */
    private int status; //状态
    private String iconStatus;
    private String woType; //工单类型
    /**
     * Coordinates are strings that stay null until set, so any map or distance use must parse them
     * and handle null.
     */
    private String lon; //经度
    private String lat;//纬度
    private String woCode;//工单code
    private String serviceTime;//服务时间
    private String ownerFalg;
    private String commodityCar;
    private String wo_status;//工单状态
    private String warnFlag;//是否预警
    /**
     * Neither this field nor rateStatus has a setter, so an instance built with new and the
     * setters reports 0 for both, which for rateStatus reads as not rated.
     */
    private int truckType; // 车辆类型，2 = 需报价的外部维修车辆
    private int rateStatus; // 评价状态，0 = 未评价

    public int getTruckType() {
        return truckType;
    }

    public int getRateStatus() {
        return rateStatus;
    }

    public String getWarnFlag() {
        return warnFlag;
    }

    public void setWarnFlag(String warnFlag) {
        this.warnFlag = warnFlag;
    }

    public String getWo_status() {
        return wo_status;
    }

    public void setWo_status(String wo_status) {
        this.wo_status = wo_status;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIconStatus() {
        return iconStatus;
    }

    public void setIconStatus(String iconStatus) {
        this.iconStatus = iconStatus;
    }

    public String getWoType() {
        return woType;
    }

    public void setWoType(String woType) {
        this.woType = woType;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public String getOwnerFalg() {
        return ownerFalg;
    }

    public void setOwnerFalg(String ownerFalg) {
        this.ownerFalg = ownerFalg;
    }

    public String getCommodityCar() {
        return commodityCar;
    }

    public void setCommodityCar(String commodityCar) {
        this.commodityCar = commodityCar;
    }

    @Override
    public String toString() {
        // Leaves out commodityCar, wo_status, warnFlag, truckType and rateStatus, so log output
        // built from this text does not show them.
        return "WorkOrder{" +
                "carCode='" + carCode + '\'' +
                ", vin='" + vin + '\'' +
                ", dataTime='" + dataTime + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", status=" + status +
                ", iconStatus='" + iconStatus + '\'' +
                ", woType='" + woType + '\'' +
                ", lon='" + lon + '\'' +
                ", lat='" + lat + '\'' +
                ", woCode='" + woCode + '\'' +
                ", serviceTime='" + serviceTime + '\'' +
                ", ownerFalg='" + ownerFalg + '\'' +
                '}';
    }
}
