/*
 * Read-only driver record: id, name, phone, device id and role code, all strings with getters only
 * and a toString that lists every field.
 */
package com.welvivik.mvp.entry;

/**
 * Bean of the server answers and pages; fields as the JSON names them.
 */
public class DriverInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String driverId;
    private String driverName;
    private String phone;
    /**
     * Device id as it arrives; no format is checked.
     */
    private String deviceId;
    /**
     * Role code as text; this class checks no values.
     */
    private String roleCode;

    public String getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getPhone() {
        return phone;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getRoleCode() {
        return roleCode;
    }

    @Override
    public String toString() {
        return "DriverInfo{" +
                "driverId=" + driverId +
                ", driverName=" + driverName +
                ", phone=" + phone +
                ", deviceId=" + deviceId +
                ", roleCode=" + roleCode +
                "}";
    }
}
