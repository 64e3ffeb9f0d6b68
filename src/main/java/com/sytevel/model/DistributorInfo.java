/*
 * Serializable read-only bean describing a station: identity, address and coordinates, a photo URL
 * and staff counts. A parallel set of audit fields covers the position under audit, with its
 * status, time, reviewer and opinion. It has only getters, and toString lists all eighteen fields.
 */
package com.sytevel.model;

/**
 * A service station as the station pages show it, with the position under audit.
 */
public class DistributorInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String address;
    /**
     * Primitive doubles: an unset position reads as 0.0, which looks like a real zero coordinate,
     * so check for it before plotting.
     */
    private double lat;
    private double lon;
    /**
     * A string, not a boolean; compare its text rather than treating it as true or false.
     */
    private String isVirtual;
    private String networkPhotoUrl;
    /**
     * Counts held as text; parse them before arithmetic.
     */
    private String technicianNum;
    private String workstationNum;
    private String auditAddress;
    /**
     * Audit coordinates are kept apart from lat and lon, so the current and audited positions can
     * differ; both read 0.0 when unset.
     */
    private double auditLat;
    private double auditLon;
    private String auditStatus;
    /**
     * Times are plain strings, not parsed here; their format is whatever the source supplied.
     */
    private String auditTime;
    private String auditAccountName;
    private String auditAccountNickname;
    private String createTime;
    private String opinion;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getIsVirtual() {
        return isVirtual;
    }

    public String getNetworkPhotoUrl() {
        return networkPhotoUrl;
    }

    public String getTechnicianNum() {
        return technicianNum;
    }

    public String getWorkstationNum() {
        return workstationNum;
    }

    public String getAuditAddress() {
        return auditAddress;
    }

    public double getAuditLat() {
        return auditLat;
    }

    public double getAuditLon() {
        return auditLon;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public String getAuditAccountName() {
        return auditAccountName;
    }

    public String getAuditAccountNickname() {
        return auditAccountNickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOpinion() {
        return opinion;
    }

    @Override
    public String toString() {
        return "DistributorInfo{" +
                "id=" + id +
                ", name=" + name +
                ", address=" + address +
                ", lat=" + lat +
                ", lon=" + lon +
                ", isVirtual=" + isVirtual +
                ", networkPhotoUrl=" + networkPhotoUrl +
                ", technicianNum=" + technicianNum +
                ", workstationNum=" + workstationNum +
                ", auditAddress=" + auditAddress +
                ", auditLat=" + auditLat +
                ", auditLon=" + auditLon +
                ", auditStatus=" + auditStatus +
                ", auditTime=" + auditTime +
                ", auditAccountName=" + auditAccountName +
                ", auditAccountNickname=" + auditAccountNickname +
                ", createTime=" + createTime +
                ", opinion=" + opinion +
                "}";
    }
}
