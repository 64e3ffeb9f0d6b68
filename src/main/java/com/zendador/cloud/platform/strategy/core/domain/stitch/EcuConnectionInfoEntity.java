/*
 * Maps one ECU connection record onto the table named in @Table, with each public field bound to a
 * column by @Column. The fields hold who created the row and when, the ECU and vehicle identity,
 * the supplier and protocol, two CAN resistance numbers, the OBD channels and an OBD type. Each
 * field also has a plain getter and setter.
 */
package com.zendador.cloud.platform.strategy.core.domain.stitch;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/**
 * Table and column names come from these annotation strings, so renaming a Java field leaves its
 * column name unchanged.
 */
@Table("ecu_connection_info_")
public class EcuConnectionInfoEntity extends BaseTableEntity {

    @Column("id_")
    public long id;

    @Column("creater_")
    public String creater;

    /**
     * Creation and update times are kept as text, so any ordering or parsing is left to the code
     * that reads them.
     */
    @Column("ctime_")
    public String ctime;      //创建时间

    @Column("utime_")
    public String utime;      //更新时间

    @Column("brand_")
    public String brand;  //品牌

    @Column("ecu_series_")
    public String ecuSeries;


    @Column("ecu_model_")
    public String ecuModel;

    @Column("ecu_name_")
    public String ecuName;

    /**
     * Stored as a plain int; its getter and setter keep the snake_case field name instead of camel
     * case.
     */
    @Column("obd_type_")
    public int obd_type;

    public int getObd_type() {
        return obd_type;
    }

    public void setObd_type(int obd_type) {
        this.obd_type = obd_type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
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

    /**
     * These accessors read and write fields declared further down the class, which Java allows
     * regardless of declaration order.
     */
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

    public String getAssembly() {
        return assembly;
    }

    public void setAssembly(String assembly) {
        this.assembly = assembly;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public int getCan_resistance_1() {
        return can_resistance_1;
    }

    public void setCan_resistance_1(int can_resistance_1) {
        this.can_resistance_1 = can_resistance_1;
    }

    public int getCan_resistance_2() {
        return can_resistance_2;
    }

    public void setCan_resistance_2(int can_resistance_2) {
        this.can_resistance_2 = can_resistance_2;
    }

    public String getObd_channels() {
        return obd_channels;
    }

    public void setObd_channels(String obd_channels) {
        this.obd_channels = obd_channels;
    }

    public int getIs_special_obd() {
        return is_special_obd;
    }

    public void setIs_special_obd(int is_special_obd) {
        this.is_special_obd = is_special_obd;
    }

    @Column("vehicle_series_")
    public String vehicleSeries;

    @Column("vehicle_model_")
    public String vehicleModel;

    @Column("vehicle_config_")
    public String vehicleConfig;    //车辆配置

    /**
     * Kept as a String, like the creation and update times.
     */
    @Column("assembly_")
    public String assembly;       //装配日期

    @Column("supplier_")
    public String supplier;


    /**
     * Unlike the other columns, this name has no trailing underscore, so the column is named
     * exactly "protocol".
     */
    @Column("protocol")
    public String  protocol;
    /**
     * Both CAN resistance values are whole ints and default to 0 when never set.
     */
    @Column("can_resistance_1_")
    public int  can_resistance_1;
    @Column("can_resistance_2_")
    public int can_resistance_2;
    /**
     * All OBD channels are held together in one String, not as a list.
     */
    @Column("obd_channels_")
    public String obd_channels;

    /**
     * Kept as an int rather than a boolean, and it defaults to 0 like every int field here.
     */
    @Column("is_special_obd_")
    public int is_special_obd;

}
