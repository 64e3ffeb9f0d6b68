/*
 * One row of the model lookup, carried in AuxModelInfoListBean.records. Each field is a plain
 * value with a getter and a setter, and nothing here checks, converts or defaults it.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

import java.io.Serializable;

/**
 * 辅助诊断覆盖的一个车型：品牌、车系、车型、总成类型、控制器型号、收录状态（0、1、2）和更新时间
 */
public class DefaultAuxModelInfoEntity implements Serializable {

    private String brand;
    private String vehicleSeries;
    private String vehicleModel;
    private String assemblyType;
    private String ecuModel;
    /**
     * Boxed, so a missing status stays null instead of becoming 0, which is itself one of the
     * status values; callers must check for null before unboxing or comparing numerically.
     */
    private Integer coverageStatus;
    /**
     * Held as a String and never parsed here, so no date format is enforced.
     */
    private String updateTime;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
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

    public String getAssemblyType() {
        return assemblyType;
    }

    public void setAssemblyType(String assemblyType) {
        this.assemblyType = assemblyType;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public Integer getCoverageStatus() {
        return coverageStatus;
    }

    public void setCoverageStatus(Integer coverageStatus) {
        this.coverageStatus = coverageStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
