/*
 * A user's service station: code, name and address as text. It has getters only, so code here
 * cannot change them.
 */
package com.zendador.cloud.platform.strategy.core.business.api.domain;

import java.io.Serializable;

/**
 * The service station a user belongs to.
 */
public class ServiceStationEntity implements Serializable {
    private String code;
    private String name;
    private String address;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
