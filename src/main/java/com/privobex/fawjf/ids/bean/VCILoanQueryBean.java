/*
 * Serializable holder for one VCI application record and its review outcome, filled field by field
 * through plain setters with no checks; the two status codes are bare ints whose meanings are
 * decided by the code that reads them.
 */
package com.privobex.fawjf.ids.bean;

import java.io.Serializable;

/**
 * VCI 消贷标识申请：车辆、服务站、申请人、原因、申请状态和拒绝原因、VCI 状态
 */
public class VCILoanQueryBean implements Serializable {

    private String vin;
    private String stationName;
    private String stationCode;
    private String applyName;
    private String applyTel;
    private String applyReason;
    /**
     * As a primitive int this reads 0 when never set, so a missing status cannot be told apart
     * from a status coded 0.
     */
    private int applyStatus;
    /**
     * Nothing here ties this text to applyStatus, so it may be set or null whatever the status is.
     */
    private String refuseReason;
    private int vciStatus;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getApplyTel() {
        return applyTel;
    }

    public void setApplyTel(String applyTel) {
        this.applyTel = applyTel;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public int getVciStatus() {
        return vciStatus;
    }

    public void setVciStatus(int vciStatus) {
        this.vciStatus = vciStatus;
    }

}
