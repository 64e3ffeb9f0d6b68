/*
 * Describes one vehicle as a mutable bean: identifiers and organisation, brand, series and model
 * names with their ids, engine and registration data, production and sale times, terminal and
 * connection details, and the ECUs attached. Each field is reached only through a getter and
 * setter that store and return values unchanged, with no validation or cross-field rules. Because
 * the class is Serializable, every object it references must also be serializable when the entity
 * is written.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import java.io.Serializable;
import java.util.List;

/**
 * With no constructor declared, a new instance has every reference null and both int fields at 0.
 */
public class VHGVehicleEntity implements Serializable {

    /**
     * Identifiers here are all Strings, including vehicleId and the brand, series and model ids,
     * so no numeric parsing or range checks apply. The fields id, vin, van and vehicleId are
     * independent, and nothing keeps them consistent.
     */
    private String id;
    private String van;

    private String orgId;
    private String orgName;
    private String vin;
    private String vehicleId;
    private String vehicleBrand;
    private String vehicleSeries;
    private String vehicleModel;
    /**
     * Each name field has a matching id field, and setting one never updates the other, so a
     * caller that changes only one leaves the pair out of step.
     */
    private String vehicleBrandId;
    private String vehicleSeriesId;
    private String vehicleModelId;
    private String vehicleConfig;
    private String engineNo;
    private String ein;
    private String registrationNo;
    /**
     * Production and sale times are plain strings; no parsing of them and no ordering between them
     * is enforced here.
     */
    private String productionTime;
    private String saleTime;
    /**
     * Stored and returned as an opaque string; no comparison or increment happens in this class.
     */
    private String rowver;
    private String terminalId;
    private String commNo;
    private String simIccid;
    /**
     * An int whose meaning comes from callers; when unset it reads as 0, which cannot be told
     * apart from an explicit 0.
     */
    private int connectionType;
    private String sdkVersion;
    /**
     * terminalKindId is a String while terminalKind is an int, and the two are set separately with
     * nothing here relating them.
     */
    private String terminalKindId;
    private int terminalKind;
    private String fuelType;
    /**
     * Holds a single EcuChannelListEntity object, not a java.util.List, and is null until
     * setChannelList is called.
     */
    private EcuChannelListEntity channelList;
    /**
     * ecuNameList and ecuList are separate lists set independently; nothing derives the names from
     * the ECU entities, so their sizes and order need not match. The setters keep the caller's
     * list reference, so later edits to that list show through the getters.
     */
    private List<String> ecuNameList;
    private List<EcuModelEntity> ecuList;



    //region Free Methods
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVan() {
        return van;
    }

    public void setVan(String van) {
        this.van = van;
    }

    public String getEin() {
        return ein;
    }

    public void setEin(String ein) {
        this.ein = ein;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public String getProductionTime() {
        return productionTime;
    }

    public void setProductionTime(String productionTime) {
        this.productionTime = productionTime;
    }

    public String getSaleTime() {
        return saleTime;
    }

    public void setSaleTime(String saleTime) {
        this.saleTime = saleTime;
    }

    public String getRowver() {
        return rowver;
    }

    public void setRowver(String rowver) {
        this.rowver = rowver;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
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

    public String getVehicleBrandId() {
        return vehicleBrandId;
    }

    public void setVehicleBrandId(String vehicleBrandId) {
        this.vehicleBrandId = vehicleBrandId;
    }

    public String getVehicleSeriesId() {
        return vehicleSeriesId;
    }

    public void setVehicleSeriesId(String vehicleSeriesId) {
        this.vehicleSeriesId = vehicleSeriesId;
    }

    public String getVehicleModelId() {
        return vehicleModelId;
    }

    public void setVehicleModelId(String vehicleModelId) {
        this.vehicleModelId = vehicleModelId;
    }

    public String getVehicleConfig() {
        return vehicleConfig;
    }

    public void setVehicleConfig(String vehicleConfig) {
        this.vehicleConfig = vehicleConfig;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getCommNo() {
        return commNo;
    }

    public void setCommNo(String commNo) {
        this.commNo = commNo;
    }

    public String getSimIccid() {
        return simIccid;
    }

    public void setSimIccid(String simIccid) {
        this.simIccid = simIccid;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getTerminalKindId() {
        return terminalKindId;
    }

    public void setTerminalKindId(String terminalKindId) {
        this.terminalKindId = terminalKindId;
    }

    public int getTerminalKind() {
        return terminalKind;
    }

    public void setTerminalKind(int terminalKind) {
        this.terminalKind = terminalKind;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public EcuChannelListEntity getChannelList() {
        return channelList;
    }

    public void setChannelList(EcuChannelListEntity channelList) {
        this.channelList = channelList;
    }

    public List<EcuModelEntity> getEcuList() {
        return ecuList;
    }

    public void setEcuList(List<EcuModelEntity> ecuList) {
        this.ecuList = ecuList;
    }

    public List<String> getEcuNameList() {
        return ecuNameList;
    }

    public void setEcuNameList(List<String> ecuNameList) {
        this.ecuNameList = ecuNameList;
    }

    //endregion Free Methods

}
