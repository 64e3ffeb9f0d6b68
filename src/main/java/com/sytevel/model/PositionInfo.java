/*
 * Describes one marker on the map: an identifier, title and time text, a coordinate pair and an
 * int icon, all filled through setters before the marker is drawn.
 */
package com.sytevel.model;

/**
 * A point shown on the map: a vehicle or station with its icon.
 */
public class PositionInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String vin;
    private String title;
    private String time;
    private double lat;
    private double lon;
    private int icon;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * title can be set but has no getter; only toString reads it back.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * lat and lon default to 0.0, so a marker whose coordinates were never set sits at zero
     * latitude and longitude rather than failing.
     */
    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "PositionInfo{" +
                "vin=" + vin +
                ", title=" + title +
                ", time=" + time +
                ", lat=" + lat +
                ", lon=" + lon +
                ", icon=" + icon +
                "}";
    }
}
