/*
 * Serializable bean with a getter and a setter for each field. The address and both coordinates
 * are strings, so turning the latitude and longitude into numbers is left to the caller. The bean
 * has no logic of its own.
 */
package com.welvivik.fax.station.modules.society.bean;

import java.io.Serializable;

/**
 * 销售活动地点：地址与经纬度（字符串）
 */
public class AddressInfoBean implements Serializable {
    private String activityAddress;
    private String activityLat;
    private String activityLon;

    public String getActivityAddress() {
        return activityAddress;
    }

    public void setActivityAddress(String activityAddress) {
        this.activityAddress = activityAddress;
    }

    public String getActivityLat() {
        return activityLat;
    }

    public void setActivityLat(String activityLat) {
        this.activityLat = activityLat;
    }

    public String getActivityLon() {
        return activityLon;
    }

    public void setActivityLon(String activityLon) {
        this.activityLon = activityLon;
    }
}
