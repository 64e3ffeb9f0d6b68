/*
 * Plain mutable holder with getters and setters; no value is checked, so either may be null.
 */
package com.zendador.cloud.platform.strategy.technician.domain.wifi;

/**
 * Holds the access point's name and its key.
 */
public class WifiApEntity {

    private String ApName;

    private String ApKey;


    public String getApName() {
        return this.ApName;
    }

    public void setApName(String apName) {
        this.ApName = apName;
    }

    public String getApKey() {
        return this.ApKey;
    }

    public void setApKey(String apKey) {
        this.ApKey = apKey;
    }


}
