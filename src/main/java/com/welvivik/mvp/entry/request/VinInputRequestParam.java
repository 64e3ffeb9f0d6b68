/*
 * Request parameters for a VIN entry: the VIN, a position, and a second position with its code,
 * all strings. The second group has setters only, and toString prints just vin, lat and lon.
 */
package com.welvivik.mvp.entry.request;

/**
 * Bean of the server answers and pages; fields as the JSON names them.
 */
public class VinInputRequestParam implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * VIN as typed or scanned; no format check happens here.
     */
    private String vin;
    private String lat;
    private String lon;
    /**
     * Second position and code are set through setters only and are not read back in this class.
     */
    private String secondLon;
    private String secondLat;
    private String secondCode;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setSecondLon(String secondLon) {
        this.secondLon = secondLon;
    }

    public void setSecondLat(String secondLat) {
        this.secondLat = secondLat;
    }

    public void setSecondCode(String secondCode) {
        this.secondCode = secondCode;
    }

    @Override
    public String toString() {
        return "VinInputRequestParam{" +
                "vin=" + vin +
                ", lat=" + lat +
                ", lon=" + lon +
                "}";
    }
}
