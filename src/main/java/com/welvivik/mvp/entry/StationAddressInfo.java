/*
 * One station entry of a station list: id, code, name, address, distance, coordinates and a
 * virtual flag, all strings with getters only.
 */
package com.welvivik.mvp.entry;

/**
 * Bean of the server answers and pages; fields as the JSON names them.
 */
public class StationAddressInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String code;
    private String name;
    private String address;
    /**
     * Distance is text, so callers must parse it before comparing or sorting.
     */
    private String distance;
    /**
     * Coordinates are strings, not numbers; parse them before use.
     */
    private String lat;
    private String lon;
    /**
     * Flag kept as text; this class does not define its values.
     */
    private String isVirtual;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getIsVirtual() {
        return isVirtual;
    }

    @Override
    public String toString() {
        return "StationAddressInfo{" +
                "id=" + id +
                ", code=" + code +
                ", name=" + name +
                ", address=" + address +
                ", distance=" + distance +
                ", lat=" + lat +
                ", lon=" + lon +
                ", isVirtual=" + isVirtual +
                "}";
    }
}
