/*
 * Record of one ECU connection, stored in table ecu_connect_log_ with the id and create time
 * inherited from BaseEntity. It gathers the vehicle, ECU, location, task and people of the session
 * through setters only, so nothing in this class reads the values back. A list of these records is
 * sent in one call by IEcuConnectLogAction.add.
 */
package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Table;

/**
 * A log of one ECU connection, kept until it is uploaded.
 */
@Table("ecu_connect_log_")
public class EcuConnectLogEntity extends BaseEntity {
    private String logTime;
    /**
     * remote starts false, so a log saved without setting it reads as a local connection.
     */
    private boolean remote;
    private String ein;
    private String vin;
    private String ecuCode;
    private String ecuName;
    private String ecuModel;
    private String brand;
    private String ecuSeries;
    private String vehicleModel;
    private String vehicleSeries;
    private String vehicleConfig;
    /**
     * assemblyStyle is an Integer, so it stays null when never set, unlike the boolean fields,
     * which start false.
     */
    private Integer assemblyStyle;
    private String stationVersion;
    /**
     * Latitude and longitude are kept as text, with no parsing or range check here.
     */
    private String lat;
    private String lng;
    /**
     * ecuIsSuccess starts false, so a log saved without setting it reads as a failed connection.
     */
    private boolean ecuIsSuccess;
    private String taskCode;
    private String vehicleStyle;
    private String cuserName;
    private String expertPhone;
    private String station;
    private String suserName;
    private String techniciannPhone;

    /**
     * logTime is separate from the inherited createTime, which holds when the row was made. Both
     * are plain text, and no format is checked here.
     */
    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public void setEin(String ein) {
        this.ein = ein;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setEcuCode(String ecuCode) {
        this.ecuCode = ecuCode;
    }

    public void setEcuName(String ecuName) {
        this.ecuName = ecuName;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setEcuSeries(String ecuSeries) {
        this.ecuSeries = ecuSeries;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public void setVehicleSeries(String vehicleSeries) {
        this.vehicleSeries = vehicleSeries;
    }

    public void setVehicleConfig(String vehicleConfig) {
        this.vehicleConfig = vehicleConfig;
    }

    public void setAssemblyStyle(Integer assemblyStyle) {
        this.assemblyStyle = assemblyStyle;
    }

    public void setStationVersion(String stationVersion) {
        this.stationVersion = stationVersion;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setEcuIsSuccess(boolean ecuIsSuccess) {
        this.ecuIsSuccess = ecuIsSuccess;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setVehicleStyle(String vehicleStyle) {
        this.vehicleStyle = vehicleStyle;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    public void setExpertPhone(String expertPhone) {
        this.expertPhone = expertPhone;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public void setSuserName(String suserName) {
        this.suserName = suserName;
    }

    public void setTechniciannPhone(String techniciannPhone) {
        this.techniciannPhone = techniciannPhone;
    }
}
