package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge;

import java.io.Serializable;

/**
 * A vehicle brand, series or model to filter knowledge by.
 */
public class KnowledgeDfData implements Serializable {
    private long id;
    private String vehicleName;

    public long getId() {
        return id;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }
}
