/*
 * Record of one EOL rewrite, stored in table eol_rewrite_log_ with the inherited id and create
 * time. It holds the file, vehicle, ECU, order, approver, timing and result of the rewrite, filled
 * through setters only; nothing in this class reads the values back.
 */
package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Table;

/**
 * A log of one EOL rewrite (flashing), kept until it is uploaded.
 */
@Table("eol_rewrite_log_")
public class EolRewriteLogEntity extends BaseEntity {
    /**
     * fileName is the only detail of the rewritten file kept here: a name, with no path or size.
     */
    private String fileName;
    private boolean remote;
    /**
     * source is a plain int that starts at 0. The meaning of each value is set by callers and is
     * not checked here.
     */
    private int source;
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
     * As in the connection log, assemblyStyle is a nullable Integer, while the other numbers and
     * flags are primitives that default to 0 or false.
     */
    private Integer assemblyStyle;
    private String vehicleStyle;
    private String barcode;
    private String chassis;
    private String eolOrderId;
    private String approverUserName;
    /**
     * startTime is text and useTime is a long kept apart from it. Nothing here derives one from
     * the other, so a caller must set both.
     */
    private String startTime;
    private String taskCode;
    private long useTime;
    /**
     * success starts false, so a record saved before the result is known reads as failed.
     */
    private boolean success;
    /**
     * userName, cuserName and approverUserName are three separate fields; setting one leaves the
     * others null.
     */
    private String userName;
    private String station;
    private String cuserName;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public void setSource(int source) {
        this.source = source;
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

    public void setVehicleStyle(String vehicleStyle) {
        this.vehicleStyle = vehicleStyle;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setChassis(String chassis) {
        this.chassis = chassis;
    }

    public void setEolOrderId(String eolOrderId) {
        this.eolOrderId = eolOrderId;
    }

    public void setApproverUserName(String approverUserName) {
        this.approverUserName = approverUserName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }
}
