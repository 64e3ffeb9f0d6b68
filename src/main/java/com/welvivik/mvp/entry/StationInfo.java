/*
 * Holds the station details of the signed-in account: account, station name, address, phone,
 * picture, score, manager, virtual flag and coordinates. All fourteen fields are strings with
 * getters only, and toString prints every one of them.
 */
package com.welvivik.mvp.entry;

/**
 * The signed-in account's service station.
 */
public class StationInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Id and name of the signed-in account that this station belongs to.
     */
    private String accountId;
    private String accountName;
    private String stationName;
    private String stationAddr;
    private String stationTel;
    /**
     * Picture address as the server gives it; it is not checked as a URL.
     */
    private String stationPictureUrl;
    /**
     * Score kept as text next to its code; no numeric range is enforced.
     */
    private String stationScore;
    private String stationScoreCode;
    /**
     * Flag stored as a string; this class defines no accepted values.
     */
    private String isZzkCoreStation;
    private String managerAccount;
    private String managerAccountNm;
    /**
     * Also a text flag, so compare it as a string, not as a boolean.
     */
    private String virtualFlag;
    /**
     * Latitude and longitude as strings; parse them before any distance or map use.
     */
    private String lat;
    private String lon;

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationAddr() {
        return stationAddr;
    }

    public String getStationTel() {
        return stationTel;
    }

    public String getStationPictureUrl() {
        return stationPictureUrl;
    }

    public String getStationScore() {
        return stationScore;
    }

    public String getStationScoreCode() {
        return stationScoreCode;
    }

    public String getIsZzkCoreStation() {
        return isZzkCoreStation;
    }

    public String getManagerAccount() {
        return managerAccount;
    }

    public String getManagerAccountNm() {
        return managerAccountNm;
    }

    public String getVirtualFlag() {
        return virtualFlag;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    @Override
    public String toString() {
        return "StationInfo{" +
                "accountId=" + accountId +
                ", accountName=" + accountName +
                ", stationName=" + stationName +
                ", stationAddr=" + stationAddr +
                ", stationTel=" + stationTel +
                ", stationPictureUrl=" + stationPictureUrl +
                ", stationScore=" + stationScore +
                ", stationScoreCode=" + stationScoreCode +
                ", isZzkCoreStation=" + isZzkCoreStation +
                ", managerAccount=" + managerAccount +
                ", managerAccountNm=" + managerAccountNm +
                ", virtualFlag=" + virtualFlag +
                ", lat=" + lat +
                ", lon=" + lon +
                "}";
    }
}
