/*
 * Wraps a Baidu SDK PoiIndoorResult, holding the reference passed to its constructor.
 */
package com.welvivik.zh_map.poi.bean;

import com.baidu.mapapi.search.poi.PoiIndoorResult;

public class ZHPoiIndoorResult {

    private PoiIndoorResult poiIndoorResult;

    public ZHPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        this.poiIndoorResult = poiIndoorResult;
    }
}
