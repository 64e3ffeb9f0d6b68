/*
 * Holds one task record that is both a row of the task_info_ table and a JSON object. Each field
 * carries a @Column name from Columns for the table and a @SerializedName key for JSON, and the
 * two names often differ. The getters and setters read and write the fields directly. The items
 * list links the task to its operation-log entries through a one-to-many mapping instead of a
 * column. deviceInfo keeps raw JSON, which obtainDeviceInfo parses into a typed object when asked.
 */
package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Mapping;
import com.evvania.sqlite.db.annotation.Table;
import com.evvania.sqlite.db.enums.Relation;
import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;

import java.util.List;

@Table("task_info_")
public class TaskInfoEntity extends BaseEntity {

    public interface Columns {
        String CODE = "code_";
        /**
         * Unlike the other names, this column has no trailing underscore and matches the Java
         * field name. The JSON key is generalTaskCode, so a value read from JSON under
         * generalTaskCode ends up in the orderNumber column.
         */
        String GENERAL_TASK_CODE = "orderNumber";

        String STATION_CLIENT_VERSION = "station_client_version_";
        String PROTOCOL_CONFIG_DATA_BASE_VERSION = "protocol_config_data_base_version_";

        String TECHNICIAN_USER_NAME = "technician_user_name_";
        String TECHNICIAN_STATION = "technician_station_";
        String EXPERT_USER_NAME = "expert_user_name_";
        String LONGITUDE = "longitude_";
        String LATITUDE = "latitude_";

        String ZIP_FILE_PATH = "zip_file_path_";
        String VEHICLE_STYLE = "vehicle_style_";
        String DEVICE_INFO = "device_info_";
        String CARBOX_FIRMWARE_VERSION = "carbox_firmware_version_";
        String SOURCE = "source_";

        String DT_CODE = "dt_code_";
        String DT_REASON = "dt_reason_";
        String DT_PHENOMENON = "dt_phenomenon_";
    }


    @Column(Columns.CODE)
    @SerializedName("code")
    private String code;

    @Column(Columns.GENERAL_TASK_CODE)
    @SerializedName("generalTaskCode")
    private String orderNumber;

    /**
     * The vehicleStyle field returned here is declared further down; accessors and fields are
     * interleaved throughout this class, so look for a field's annotations by name rather than
     * near its getter.
     */
    public String getVehicleStyle() {
        return vehicleStyle;
    }

    public void setVehicleStyle(String vehicleStyle) {
        this.vehicleStyle = vehicleStyle;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getTechnicianStation() {
        return technicianStation;
    }

    public void setTechnicianStation(String technicianStation) {
        this.technicianStation = technicianStation;
    }


    /**
     * suserName is both the JSON key and the field name, but it is stored in the
     * technician_user_name_ column. The matching station value uses the JSON key suserStation and
     * the field technicianStation.
     */
    public String getSuserName() {
        return suserName;
    }

    public void setSuserName(String suserName) {
        this.suserName = suserName;
    }

    /**
     * cuserName is stored in the expert_user_name_ column, so the JSON key and the column name
     * share no wording.
     */
    public String getCuserName() {
        return cuserName;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    public String getDtCode() {
        return dtCode;
    }

    public void setDtCode(String dtCode) {
        this.dtCode = dtCode;
    }

    public String getDtReason() {
        return dtReason;
    }

    public void setDtReason(String dtReason) {
        this.dtReason = dtReason;
    }

    public String getDtPhenomenon() {
        return dtPhenomenon;
    }

    public void setDtPhenomenon(String dtPhenomenon) {
        this.dtPhenomenon = dtPhenomenon;
    }


    /**
     * Each of the three version fields has a short JSON key (firmwareVersion, stationVersion,
     * dbVersion) and a longer column name. All are kept as strings, so no version comparison or
     * ordering happens in this class.
     */
    @Column(Columns.CARBOX_FIRMWARE_VERSION)
    @SerializedName("firmwareVersion")
    private String carboxFirmwareVersion;

    @Column(Columns.STATION_CLIENT_VERSION)
    @SerializedName("stationVersion")
    private String stationClientVersion;

    @Column(Columns.PROTOCOL_CONFIG_DATA_BASE_VERSION)
    @SerializedName("dbVersion")
    private String protocolConfigDataBaseVersion;

    public String getCarboxFirmwareVersion() {
        return carboxFirmwareVersion;
    }

    public void setCarboxFirmwareVersion(String carboxFirmwareVersion) {
        this.carboxFirmwareVersion = carboxFirmwareVersion;
    }

    public String getStationClientVersion() {
        return stationClientVersion;
    }

    public void setStationClientVersion(String stationClientVersion) {
        this.stationClientVersion = stationClientVersion;
    }

    public String getProtocolConfigDataBaseVersion() {
        return protocolConfigDataBaseVersion;
    }

    public void setProtocolConfigDataBaseVersion(String protocolConfigDataBaseVersion) {
        this.protocolConfigDataBaseVersion = protocolConfigDataBaseVersion;
    }

    @Column(Columns.VEHICLE_STYLE)
    @SerializedName("vehicleStyle")
    private String vehicleStyle;

    @Column(Columns.TECHNICIAN_USER_NAME)
    @SerializedName("suserName")
    private String suserName;

    @Column(Columns.TECHNICIAN_STATION)
    @SerializedName("suserStation")
    private String technicianStation;

    @Column(Columns.EXPERT_USER_NAME)
    @SerializedName("cuserName")
    private String cuserName;

    /**
     * Coordinates are kept as strings exactly as received or set, with no numeric parsing or range
     * check here. Callers that need numbers must convert them.
     */
    @Column(Columns.LONGITUDE)
    @SerializedName("longitude")
    private String longitude;

    @Column(Columns.LATITUDE)
    @SerializedName("latitude")
    private String latitude;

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

    @Column(Columns.DT_CODE)
    @SerializedName("dtCode")
    private String dtCode;

    @Column(Columns.DT_REASON)
    @SerializedName("dtReason")
    private String dtReason;

    @Column(Columns.DT_PHENOMENON)
    @SerializedName("dtPhenomenon")
    private String dtPhenomenon;

    @Mapping(Relation.OneToMany)
    @SerializedName("items")
    private List<TaskOperationLogInfoEntity> items;

    @Column(Columns.ZIP_FILE_PATH)
    @SerializedName("zipFilePath")
    private String zipFilePath;

    public String getZipFilePath() {
        return zipFilePath;
    }

    public void setZipFilePath(String zipFilePath) {
        this.zipFilePath = zipFilePath;
    }

    @Column(Columns.SOURCE)
    @SerializedName("source")
    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Column(Columns.DEVICE_INFO)
    @SerializedName("deviceInfo")
    private String deviceInfo;

    /**
     * Parses the stored deviceInfo JSON into the requested class with a new GsonConvertFactory on
     * each call, so every call yields a fresh object. Changing that object leaves the stored
     * string untouched; use setDeviceInfo to save changes back.
     */
    public <T> T obtainDeviceInfo(Class<T> deviceInfoClass) {
        return new GsonConvertFactory().fromJson(deviceInfo, deviceInfoClass);
    }

    /**
     * deviceInfoClass有实意的数据转换建议使用
     * {@link #obtainDeviceInfo(Class)}
     *
     * @return 获取设备信息json
     */
    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public List<TaskOperationLogInfoEntity> getItems() {
        return items;
    }

    public void setItems(List<TaskOperationLogInfoEntity> items) {
        this.items = items;
    }

}
