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
}
