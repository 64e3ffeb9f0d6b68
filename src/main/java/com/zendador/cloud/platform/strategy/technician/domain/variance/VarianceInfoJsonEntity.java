/*
 * Holds one variance record for serialization with Gson: seven categorised lists of
 * VarianceInfoBaseEntity plus the ECU model and vehicle connection strings. The ECU model can be
 * given at construction, and the five vehicle fields can be filled in one call through
 * updateConnectInfo. toHttpJsonVariance wraps the serialized record in a "data" envelope. hasSign
 * reports whether any of the seven lists holds entries.
 */
package com.zendador.cloud.platform.strategy.technician.domain.variance;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Every field is a list or a String and null by default, so a freshly built instance serializes
 * with no list content.
 */
public class VarianceInfoJsonEntity implements Serializable {

    /**
     * Gson reads and writes the annotation keys, not the field names, so renaming a field keeps
     * the JSON shape but editing an annotation string changes it.
     */
    @SerializedName("iniInfo")
    private List<VarianceInfoBaseEntity> iniInfoEntityList;

    @SerializedName("basicInfo")
    private List<VarianceInfoBaseEntity> baseInfoEntityList;

    /**
     * This field is written under the "dtcInfo" key; its getter and setter are named DctInfos.
     */
    @SerializedName("dtcInfo")
    private List<VarianceInfoBaseEntity> dctEntityList;

    /**
     * Although named dynamic in Java, this list travels under the "testInfo" key.
     */
    @SerializedName("testInfo")
    private List<VarianceInfoBaseEntity> dynamicEntityList;
    @SerializedName("frameInfo")
    private List<VarianceInfoBaseEntity> frameEntityList;
    @SerializedName("paramInfo")
    private List<VarianceInfoBaseEntity> parameterEntityList;
    @SerializedName("xsetInfo")
    private List<VarianceInfoBaseEntity> xsetEntityList;
    /**
     * The ECU model is carried under the "engine" key.
     */
    @SerializedName("engine")
    private String ecuModel;
    @SerializedName("brand")
    private String brand;
    @SerializedName("vehicleSeries")
    private String vehicleSeries;
    @SerializedName("vehicleModel")
    private String vehicleModel;
    @SerializedName("assemblyModel")
    private String assemblyModel;
    @SerializedName("sid")
    private String sid;

    /**
     * Leaves every field null, which is the state Gson starts from when it builds an instance from
     * JSON through a no-argument constructor.
     */
    public VarianceInfoJsonEntity() {

    }

    public VarianceInfoJsonEntity(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    /**
     * Overwrites all five vehicle fields at once, including with null, while the ECU model and the
     * lists keep their values.
     */
    public void updateConnectInfo(String brand,String vehicleSeries,String vehicleModel,String assemblyModel,String sid){
        this.brand=brand;
        this.vehicleSeries=vehicleSeries;
        this.vehicleModel=vehicleModel;
        this.assemblyModel=assemblyModel;
        this.sid=sid;
    }

    /**
     * The getters return the stored list itself, so a caller that adds to it changes what the next
     * toHttpJsonVariance call emits.
     */
    public List<VarianceInfoBaseEntity> getBaseInfos() {
        return baseInfoEntityList;
    }

    public void setBaseInfos(List<VarianceInfoBaseEntity> baseInfoEntityList) {
        this.baseInfoEntityList = baseInfoEntityList;
    }

    public List<VarianceInfoBaseEntity> getIniInfos() {
        return iniInfoEntityList;
    }

    public void setIniInfos(List<VarianceInfoBaseEntity> iniInfoEntityList) {
        this.iniInfoEntityList = iniInfoEntityList;
    }

    public List<VarianceInfoBaseEntity> getDctInfos() {
        return dctEntityList;
    }

    public void setDctInfos(List<VarianceInfoBaseEntity> dctEntityList) {
        this.dctEntityList = dctEntityList;
    }

    public List<VarianceInfoBaseEntity> getFrameInfos() {
        return frameEntityList;
    }

    public void setFrameInfos(List<VarianceInfoBaseEntity> frameEntityList) {
        this.frameEntityList = frameEntityList;
    }

    public List<VarianceInfoBaseEntity> getParameterInfos() {
        return parameterEntityList;
    }

    public void setParameterInfos(List<VarianceInfoBaseEntity> parameterEntityList) {
        this.parameterEntityList = parameterEntityList;
    }

    public List<VarianceInfoBaseEntity> getDynamicInfos() {
        return dynamicEntityList;
    }

    public void setDynamicInfos(List<VarianceInfoBaseEntity> dynamicEntityList) {
        this.dynamicEntityList = dynamicEntityList;
    }

    public List<VarianceInfoBaseEntity> getXsetInfos() {
        return xsetEntityList;
    }

    public void setXsetInfos(List<VarianceInfoBaseEntity> xsetEntityList) {
        this.xsetEntityList = xsetEntityList;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }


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

    public String getAssemblyModel() {
        return assemblyModel;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setAssemblyModel(String assemblyModel) {
        this.assemblyModel = assemblyModel;
    }

    /**
     * Serializes this object through the shared Gson instance and nests the result, so output
     * {"engine":"X"} becomes {"data":{"engine":"X"}}.
     */
    public String toHttpJsonVariance() {
        String varianceString = GsonConvertFactory.getInstance().toJson(this);
        return "{\"data\":" + varianceString + "}";
    }

    /**
     * Adds up the sizes of the seven lists and counts a null list as zero. With two base entries
     * and every other list null, the sum is 2 and the result is true. When all the lists are null
     * or empty, it returns false. The string fields are never consulted.
     */
    public boolean hasSign() {
        int size = 0;
        size += baseInfoEntityList == null ? 0 : baseInfoEntityList.size();
        size += iniInfoEntityList == null ? 0 : iniInfoEntityList.size();
        size += dctEntityList == null ? 0 : dctEntityList.size();
        size += dynamicEntityList == null ? 0 : dynamicEntityList.size();
        size += frameEntityList == null ? 0 : frameEntityList.size();
        size += parameterEntityList == null ? 0 : parameterEntityList.size();
        size += xsetEntityList == null ? 0 : xsetEntityList.size();
        return size > 0;
    }
}
