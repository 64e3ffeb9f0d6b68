/*
 * Holds the centre point for reverse geocoding; location() stores it and returns this, and
 * getLocation() returns it.
 */
package com.welvivik.zh_map.poi.bean;

import com.common.baidu_utils.bean.MapPointBean;

public class ZHReverseGeoCodeOption {

    private MapPointBean location;


    /**
     * 设置反地理编码中心点
     */
    public ZHReverseGeoCodeOption location(MapPointBean location) {
        this.location = location;
        return this;
    }

    public MapPointBean getLocation() {
        return location;
    }
}
