/*
 * Gathers the token, device id and point list for one upload of rescue-order track positions; it
 * offers only setters and toString, so the caller fills it and something else reads its fields
 * when sending it.
 */
package com.sytevel.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The track positions of a rescue order as they are uploaded.
 */
public class OuthelpData implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String token;
    private String deviceId;
    private ArrayList<OuthelpPosInfo> pointList;

    public void setToken(String token) {
        this.token = token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Stores the given list itself rather than a copy, so points added to that list afterwards
     * become part of this object too.
     */
    public void setPointList(ArrayList<OuthelpPosInfo> pointList) {
        this.pointList = pointList;
    }

    @Override
    public String toString() {
        return "OuthelpData{" +
                "token=" + token +
                ", deviceId=" + deviceId +
                ", pointList=" + pointList +
                "}";
    }
}
