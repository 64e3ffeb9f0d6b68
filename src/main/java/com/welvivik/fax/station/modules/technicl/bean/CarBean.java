/*
 * Holds the read-only vehicle record from the VIN lookup. queryCarInfo hands it whole to the car
 * information dialog, but the VIN it submits comes from the input field, not from here.
 */
package com.welvivik.fax.station.modules.technicl.bean;

import java.io.Serializable;

/**
 * 车辆信息（按 VIN 查询）：底盘号、发动机号、下线日期、销售日期、车型及当前里程
 */
public class CarBean implements Serializable {
    private String vin;
    private String chassisNum;
    private String engineNo;
    private String offlineTime;
    private String mbSalesDate;
    private String carType;
    /**
     * Mileage is a String, like the dates above it.
     */
    private String mileage;

    public String getVin() {
        return vin;
    }

    public String getChassisNum() {
        return chassisNum;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public String getOfflineTime() {
        return offlineTime;
    }

    public String getMbSalesDate() {
        return mbSalesDate;
    }

    public String getCarType() {
        return carType;
    }

    public String getMileage() {
        return mileage;
    }
}
