/*
 * Maps one row of the data_file_ table, with each annotated field stored as a column. A row
 * records the task and task item, the vehicle series, model and config, and the ECU series, model
 * and name. It also holds a file path and file type, a VIN, longitude and latitude kept as
 * strings, and an uploaded flag. Values are set and read through plain getters and setters, with
 * two readers for the uploaded flag.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Default;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

@Table(DataFileEntity.TABLE_NAME)
public class DataFileEntity extends BaseTableEntity {

    public static final String TABLE_NAME = "data_file_";

    @Column("task_code_")
    private String taskCode;

    @Column("task_item_code_")
    private String taskItemCode;

    @Column("vehicle_series_")
    private String vehicleSeries;
    @Column("vehicle_model_")
    private String vehicleModel;
    @Column("vehicle_config_")
    private String vehicleConfig;

    @Column("ecu_series_")
    private String ecuSeries;
    @Column("ecu_model_")
    private String ecuModel;
    @Column("ecu_name_")
    private String ecuName;

    @Column("file_path_")
    private String filePath;
    @Column("file_type_")
    private String fileType;

    @Column("uploaded_")
    @Default("false")
    private Boolean uploaded = false;


    @Column("vin_")
    private String vin;

    /**
     * Unlike every other column here, longitude and latitude are mapped to names without the
     * trailing underscore, so queries must use these exact names.
     */
    @Column("longitude")
    private String longitude;

    @Column("latitude")
    private String latitude;

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getTaskItemCode() {
        return taskItemCode;
    }

    public void setTaskItemCode(String taskItemCode) {
        this.taskItemCode = taskItemCode;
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

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * Returns the raw Boolean, which is null if setUploaded(null) was called; isUploaded gives a
     * null-tolerant answer.
     */
    public Boolean getUploaded() {
        return uploaded;
    }

    /**
     * True only when the field holds Boolean.TRUE; a null value yields false instead of the
     * NullPointerException that unboxing would throw.
     */
    public boolean isUploaded() {
        return uploaded == Boolean.TRUE;
    }

    /**
     * Accepts null, which getUploaded then returns as is and isUploaded treats as false.
     */
    public void setUploaded(Boolean uploaded) {
        this.uploaded = uploaded;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

}
