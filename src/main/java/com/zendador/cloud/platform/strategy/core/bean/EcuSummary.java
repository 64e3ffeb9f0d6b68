package com.zendador.cloud.platform.strategy.core.bean;

import java.io.Serializable;

/**
 * The ECU an annual survey check ran on.
 */
public class EcuSummary implements Serializable {
    private String vin;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
