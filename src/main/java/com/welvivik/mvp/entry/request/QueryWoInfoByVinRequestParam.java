/*
 * Parameters for looking up work orders by VIN: vehicle, position and driver details, all strings.
 * The class has setters only, so a caller builds it field by field before it is sent. Nothing here
 * is validated.
 */
package com.welvivik.mvp.entry.request;

/**
 * What the VIN look-up of work orders sends.
 */
public class QueryWoInfoByVinRequestParam implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String vin;
    /**
     * Position as text, not numbers; the caller converts the coordinates before setting them.
     */
    private String lat;
    private String lon;
    private String driverName;
    private String driverPhone;
    private String driverIdNum;
    /**
     * Selected services packed into a single string; this class fixes no format.
     */
    private String selectServices;
    private String driverId;
    private String deiverDeviceId;

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public void setDriverIdNum(String driverIdNum) {
        this.driverIdNum = driverIdNum;
    }

    public void setSelectServices(String selectServices) {
        this.selectServices = selectServices;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setDeiverDeviceId(String deiverDeviceId) {
        this.deiverDeviceId = deiverDeviceId;
    }

    /**
     * Leaves out driverId and deiverDeviceId, so they do not appear in this text.
     */
    @Override
    public String toString() {
        return "QueryWoInfoByVinRequestParam{" +
                "vin=" + vin +
                ", lat=" + lat +
                ", lon=" + lon +
                ", driverName=" + driverName +
                ", driverPhone=" + driverPhone +
                ", driverIdNum=" + driverIdNum +
                ", selectServices=" + selectServices +
                "}";
    }
}
