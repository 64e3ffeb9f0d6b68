package com.zendador.cloud.platform.strategy.technician.domain.wifi;

/**
 * Holds only an access point name, with no other state.
 */
public class WifiApEntity {

    private String ApName;


    public String getApName() {
        return this.ApName;
    }

    public void setApName(String apName) {
        this.ApName = apName;
    }


}
