/*
 * Carries extra vehicle state read through Gson, where several fields take their values from
 * differently named JSON keys. Most getters return the raw strings. The two Str getters turn the
 * ACC status and the water temperature into display text.
 */
package com.privobex.fawjf.sdk.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehicleExtendInfoEntity implements Serializable {
    private String commNo;
    private String softVersion;
    private Integer accStatus;
    private String lastLocation;
    /**
     * Gson fills torqueState from this JSON key, and signalIntensity and carbonLoad likewise from
     * their annotated keys, so renaming these fields does not change the wire format.
     */
    @SerializedName("coetsStcurrlimactive")
    private String torqueState;
    @SerializedName("signalStrengthName")
    private String signalIntensity; /*signalStrengthName*/
    private String waterTemperature;
    @SerializedName("pfltldMsot")
    private String carbonLoad;

    public String getCommNo() {
        return commNo;
    }

    public void setCommNo(String commNo) {
        this.commNo = commNo;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public Integer getAccStatus() {
        return accStatus;
    }

    /**
     * Only a status of exactly 1 gives the open label; null, 0 or any other value gives the closed
     * label.
     */
    public String getAccStatusStr() {
        if (accStatus != null && accStatus == 1)
            return "打开";
        else return "关闭";
    }

    public void setAccStatus(Integer accStatus) {
        this.accStatus = accStatus;
    }

    public String getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(String lastLocation) {
        this.lastLocation = lastLocation;
    }

    public String getWaterTemperature() {
        return waterTemperature;
    }

    /**
     * Cuts at the first dot without rounding and appends the degree sign, so "85.7" gives "85°C"
     * and "-3.9" gives "-3°C". Null gives an empty string, while an empty value gives just "°C".
     */
    public String getWaterTemperatureStr() {
        if (waterTemperature == null) {
            return "";
        } else if (waterTemperature.contains(".")) {
            return waterTemperature.substring(0, waterTemperature.indexOf(".")) + "°C";
        } else {
            return waterTemperature + "°C";
        }

    }

    public void setWaterTemperature(String waterTemperature) {
        this.waterTemperature = waterTemperature;
    }

    public String getCarbonLoad() {
        return carbonLoad;
    }

    public void setCarbonLoad(String carbonLoad) {
        this.carbonLoad = carbonLoad;
    }

    public String getTorqueState() {
        return torqueState;
    }

    public void setTorqueState(String torqueState) {
        this.torqueState = torqueState;
    }

    public String getSignalIntensity() {
        return signalIntensity;
    }

    public void setSignalIntensity(String signalIntensity) {
        this.signalIntensity = signalIntensity;
    }
}
