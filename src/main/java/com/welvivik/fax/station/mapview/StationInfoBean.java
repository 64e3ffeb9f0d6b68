/*
 * Serializable station record with getters only. The coordinates are strings and isVirtual is a
 * string flag, so converting or comparing them is left to callers.
 */
package com.welvivik.fax.station.mapview;

import java.io.Serializable;

/**
 * 外协二级站：名称、经纬度（字符串）及是否虚拟站（"1" 为虚拟站，不在地图上显示）
 */
public class StationInfoBean implements Serializable {
    private String id;
    private String name;
    private String lat;
    private String lon;
    private String isVirtual;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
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
}
