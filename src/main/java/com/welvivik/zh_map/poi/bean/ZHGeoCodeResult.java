/*
 * Wraps a Baidu SDK GeoCodeResult, keeping the reference passed to the constructor in a private
 * field.
 */
package com.welvivik.zh_map.poi.bean;

import com.baidu.mapapi.search.geocode.GeoCodeResult;

/**
 * description：地理编码查询结果类 GeoCodeResult
 */
public class ZHGeoCodeResult {

    private GeoCodeResult geoCodeResult;


    public ZHGeoCodeResult(GeoCodeResult geoCodeResult) {
        this.geoCodeResult = geoCodeResult;
    }


}
