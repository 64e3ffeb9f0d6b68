/*
 * Carries five settings for showing the user's location on the map. They are set once through the
 * constructor and only read afterwards through getters, since the class has no setters.
 */
package com.welvivik.zh_map.map.bean;

/**
 * How the map shows "my location": mode (1 compass, 2 following, 3 normal), direction, marker and accuracy circle colours.
 */
public class ZHMyLocationConfiguration {

    /**
     * Stored as given, with no check against the documented values, so a value such as 0 reaches
     * getMode unchanged.
     */
    private int mode;
    private boolean enableDirection;
    private int customMarkerRes;
    private int accuracyCircleFillColor;
    private int accuracyCircleStrokeColor;

    public int getMode() {
        return mode;
    }

    public boolean isEnableDirection() {
        return enableDirection;
    }

    public int getCustomMarkerRes() {
        return customMarkerRes;
    }

    public int getAccuracyCircleFillColor() {
        return accuracyCircleFillColor;
    }

    public int getAccuracyCircleStrokeColor() {
        return accuracyCircleStrokeColor;
    }
 
    /**
     * The only place values are set, and no argument is checked or clamped. The colours and marker
     * stay as the plain ints passed in.
     */
    public ZHMyLocationConfiguration(int mode, boolean enableDirection, int customMarkerRes,
                                     int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
        this.mode = mode;
        this.enableDirection = enableDirection;
        this.customMarkerRes = customMarkerRes;
        this.accuracyCircleFillColor = accuracyCircleFillColor;
        this.accuracyCircleStrokeColor = accuracyCircleStrokeColor;
    }

    /**
     * Prints each field by name, for example ZHMyLocationConfiguration{mode=2,
     * enableDirection=true, customMarkerRes=0, ...}.
     */
    @Override
    public String toString() {
        return "ZHMyLocationConfiguration{" +
                "mode=" + mode +
                ", enableDirection=" + enableDirection +
                ", customMarkerRes=" + customMarkerRes +
                ", accuracyCircleFillColor=" + accuracyCircleFillColor +
                ", accuracyCircleStrokeColor=" + accuracyCircleStrokeColor +
                "}";
    }
}
