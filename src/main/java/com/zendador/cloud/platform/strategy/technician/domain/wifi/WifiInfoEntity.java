/*
 * Database row of a saved Wi-Fi network, mapped by the Table and Column annotations. It holds four
 * plain strings with getters and setters and no checks, so nothing here stops a null or empty
 * password from being stored.
 */
package com.zendador.cloud.platform.strategy.technician.domain.wifi;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/**
 * Saved Wi-Fi network: its name, SSID, BSSID (the access point's MAC) and password, so a box
 * network connects again without asking for the password.
 */
@Table("_WifiInfoEntity")
public class WifiInfoEntity extends BaseTableEntity {

    /**
     * Each field maps to the column named in its annotation.
     */
    @Column("wifi_name_")
    private String wifiName;

    @Column("ssid_")
    private String ssid;

    @Column("b_ssid_")
    private String bssid;

    @Column("password_")
    private String password;

    /**
     * Leaves every field null.
     */
    public WifiInfoEntity() {
    }

    /**
     * Uses the one name as both the display name and the SSID; BSSID and password stay null.
     */
    public WifiInfoEntity(String wifiName) {
        this.wifiName = wifiName;
        this.ssid = wifiName;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
