package com.zendador.cloud.platform.strategy.core.bean;

import java.io.Serializable;

/**
 * The ECU an annual survey check ran on: model, name, type (assembly style), trouble code types and the vehicle.
 */
public class EcuSummary implements Serializable {
    private String model;
    private String name;
    private Integer type;
    private String dtcTypes;
    private String vin;
    private String calId;
    private String cvn;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDtcTypes() {
        return dtcTypes;
    }

    public void setDtcTypes(String dtcTypes) {
        this.dtcTypes = dtcTypes;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /** The calibration id read from the ECU's basic info (code CALID). */
    public String getCalId() {
        return calId;
    }

    public void setCalId(String calId) {
        this.calId = calId;
    }

    /** The calibration verification number read from the ECU's basic info (code CVN). */
    public String getCvn() {
        return cvn;
    }

    public void setCvn(String cvn) {
        this.cvn = cvn;
    }
}
