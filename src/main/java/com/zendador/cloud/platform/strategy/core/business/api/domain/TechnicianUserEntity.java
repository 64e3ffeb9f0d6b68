package com.zendador.cloud.platform.strategy.core.business.api.domain;

/**
 * A technician; also carries the name of the car box's Wi-Fi (or Bluetooth) the technician uses.
 */
public class TechnicianUserEntity extends UserInfoEntityImpl {
    private String wifiName;

    public String getWifiName() {
        return wifiName;
    }
}
