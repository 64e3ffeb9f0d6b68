/*
 * Holds one car type record as plain strings: series and model ids and names, a chassis number,
 * and three start/end date pairs (std, sales, offline). Each field has a getter and setter, and
 * toString is there for logging. No field is parsed or checked, so date strings keep whatever
 * format the setter was given and start/end order is not enforced. The class is Serializable, so
 * instances can be written with Java object streams.
 */
package com.sytevel.model;

import java.io.Serializable;

public class GrantCarType implements Serializable {
    /**
     * Fixed at -1 so the serialized form stays readable across recompiles; changing this value
     * makes GrantCarType objects serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -1L;
    private String stdStartDate;
    private String stdEndDate;
    /**
     * Unlike the other fields, the two sales dates start as empty strings rather than null, so a
     * fresh object's toString shows salesStartDate='' but offlineStartDate='null'; code testing
     * for a missing sales date must check for empty as well as null.
     */
    private String salesStartDate = "";
    private String salesEndDate = "";
    private String seriesId;
    private String seriesName;
    private String modelId;
    private String modelName;
    private String offlineStartDate;
    private String offlineEndDate;
    private String chassisNum;

    public String getStdStartDate() {
        return stdStartDate;
    }

    public void setStdStartDate(String stdStartDate) {
        this.stdStartDate = stdStartDate;
    }

    public String getStdEndDate() {
        return stdEndDate;
    }

    public void setStdEndDate(String stdEndDate) {
        this.stdEndDate = stdEndDate;
    }

    public String getSalesStartDate() {
        return salesStartDate;
    }

    /**
     * Accepts null, which replaces the empty-string default, so after setSalesStartDate(null) the
     * getter returns null instead of "".
     */
    public void setSalesStartDate(String salesStartDate) {
        this.salesStartDate = salesStartDate;
    }

    public String getSalesEndDate() {
        return salesEndDate;
    }

    public void setSalesEndDate(String salesEndDate) {
        this.salesEndDate = salesEndDate;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getOfflineStartDate() {
        return offlineStartDate;
    }

    public void setOfflineStartDate(String offlineStartDate) {
        this.offlineStartDate = offlineStartDate;
    }

    public String getOfflineEndDate() {
        return offlineEndDate;
    }

    public void setOfflineEndDate(String offlineEndDate) {
        this.offlineEndDate = offlineEndDate;
    }

    public String getChassisNum() {
        return chassisNum;
    }

    public void setChassisNum(String chassisNum) {
        this.chassisNum = chassisNum;
    }


    @Override
    public String toString() {
        // Prints series and model first and the std dates last, which is not the field declaration
        // order; keep this in mind when reading logs or adding a field here.
        return "GrantCarType{" +
                "seriesId='" + seriesId + '\'' +
                ", seriesName='" + seriesName + '\'' +
                ", modelId='" + modelId + '\'' +
                ", modelName='" + modelName + '\'' +
                ", offlineStartDate='" + offlineStartDate + '\'' +
                ", offlineEndDate='" + offlineEndDate + '\'' +
                ", salesStartDate='" + salesStartDate + '\'' +
                ", salesEndDate='" + salesEndDate + '\'' +
                ", chassisNum='" + chassisNum + '\'' +
                ", stdStartDate='" + stdStartDate + '\'' +
                ", stdEndDate='" + stdEndDate + '\'' +
                '}';
    }
}
