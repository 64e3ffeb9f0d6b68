/*
 * An immutable point to show as the user's location: latitude, longitude, an accuracy value and a
 * direction, all fixed in the constructor.
 */
package com.welvivik.zh_map.map.bean;

/**
 * The position the map shows as "my location".
 */
public class ZHMyLocationData {

    private double latitude;
    private double longitude;
    private float accuracy;
    private float direction;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getDirection() {
        return direction;
    }
 
    /**
     * No range checks, so out-of-range coordinates or a negative accuracy are kept exactly as
     * passed.
     */
    public ZHMyLocationData(double latitude, double longitude, float accuracy, float direction) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.direction = direction;
    }

    @Override
    public String toString() {
        return "ZHMyLocationData{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", accuracy=" + accuracy +
                ", direction=" + direction +
                "}";
    }
}
