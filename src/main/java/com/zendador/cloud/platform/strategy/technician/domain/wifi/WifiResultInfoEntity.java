/*
 * Wraps one Wi-Fi scan result together with a cached name, password, validity flag, stored
 * WifiInfoEntity and connection status. The name comes from the trimmed SSID. The password is
 * loaded lazily from WifiInfoTableDao by BSSID and name, and saveWifiInfo writes it back. Changing
 * the name clears the validity flag, so validity always refers to the current name.
 */
package com.zendador.cloud.platform.strategy.technician.domain.wifi;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.zendador.cloud.platform.strategy.technician.dao.WifiInfoTableDao;

public class WifiResultInfoEntity {

    private String wifiName;
    private String password;
    private boolean hasValidWifi = false;
    private ScanResult scanResult;
    private WifiInfoEntity wifiInfoEntity;
    /**
     * isOpenAuth compares the trimmed capabilities text with these two constants.
     */
    public static final String WIFI_AUTH_OPEN = "";
    public static final String WIFI_AUTH_ROAM = "[ESS]";
    private ConnectionStatus connectionStatus;

    public WifiResultInfoEntity(ScanResult scanResult) {
        setScanResult(scanResult);
    }

    /**
     * Reads through the source's getters, so copying may run the source's name fallback or
     * password lookup. The scan result and stored entity are shared by reference. A null source
     * leaves every field at its default.
     */
    public WifiResultInfoEntity(WifiResultInfoEntity wifiResultInfoEntity) {
        if (wifiResultInfoEntity != null) {
            this.wifiName = wifiResultInfoEntity.getWifiName();
            this.password = wifiResultInfoEntity.getPassword();
            this.hasValidWifi = wifiResultInfoEntity.hasValid();
            this.scanResult = wifiResultInfoEntity.getScanResult();
            this.wifiInfoEntity = wifiResultInfoEntity.getWifiInfo();
            this.connectionStatus = wifiResultInfoEntity.getConnectionStatus();
        }
    }

    public ScanResult getScanResult() {
        return this.scanResult;
    }

    /**
     * A null result, or one without an SSID, is ignored and the previous scan result is kept.
     */
    public void setScanResult(ScanResult scanResult) {
        if (scanResult != null && scanResult.SSID != null) {
            this.scanResult = scanResult;
            setWifiName(scanResult.SSID.trim());
        }
    }

    /**
     * True only when the trimmed capabilities exactly equal one of the constants. For example,
     * "[ESS]" gives true, while "[WPA2-PSK-CCMP][ESS]" gives false.
     */
    public boolean isOpenAuth() {
        if (scanResult.capabilities != null) {
            String auth = scanResult.capabilities.trim();
            return auth.equals(WIFI_AUTH_OPEN) || auth.equals(WIFI_AUTH_ROAM);
        }
        return false;
    }

    public boolean hasValid() {
        return this.hasValidWifi;
    }

    /**
     * Falls back to the scan result's trimmed SSID when no name is cached.
     */
    public String getWifiName() {
        if (TextUtils.isEmpty(this.wifiName)) {
            if (scanResult != null && scanResult.SSID != null) {
                setWifiName(scanResult.SSID.trim());
            }
        }
        return this.wifiName;
    }

    /**
     * Only a different name clears hasValidWifi; setting the same name again keeps the flag.
     */
    public void setWifiName(String wifiName) {
        if (this.wifiName == null || !this.wifiName.equals(wifiName)) {
            this.hasValidWifi = false;
            this.wifiName = wifiName;
        }
    }

    /**
     * On a miss, the DAO is queried only when no entity is cached yet. If the query returns
     * nothing, later calls query again; a found password is cached.
     */
    public String getPassword() {
        if (this.password == null) {
            if (this.wifiInfoEntity == null && wifiName != null) {
                this.wifiInfoEntity = WifiInfoTableDao.get().queryBySSID(scanResult == null ? null : scanResult.BSSID, this.wifiName);
            }
            if (this.wifiInfoEntity != null) {
                this.password = this.wifiInfoEntity.getPassword();
            }
        }

        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The entity is created on first save, copying the raw SSID and BSSID from the scan result.
     * Later saves update the same entity before storing it.
     */
    public void saveWifiInfo(String password) {
        this.password = password;

        if (this.wifiInfoEntity == null) {
            this.wifiInfoEntity = new WifiInfoEntity(this.wifiName);
            if (scanResult != null) {
                this.wifiInfoEntity.setSsid(scanResult.SSID);
                this.wifiInfoEntity.setBssid(scanResult.BSSID);
            }
        }

        this.wifiInfoEntity.setPassword(password);
        WifiInfoTableDao.get().save(this.wifiInfoEntity);
    }

    public void setValidWifi(boolean validWifi) {
        this.hasValidWifi = validWifi;
    }

    public WifiInfoEntity getWifiInfo() {
        return wifiInfoEntity;
    }

    public ConnectionStatus getConnectionStatus() {
        return this.connectionStatus;
    }

    public void setConnectStatus(ConnectionStatus status) {
        this.connectionStatus = status;
    }

    /**
     * Maps false to UNCONNECT; this overload never yields CONNECTED.
     */
    public void setConnectStatus(boolean isConnecting) {
        this.connectionStatus = isConnecting ? ConnectionStatus.CONNECTING : ConnectionStatus.UNCONNECT;
    }

    public enum ConnectionStatus {
        UNCONNECT, // 未连接
        CONNECTED, // 已连接
        CONNECTING // 正在连接
    }
}
