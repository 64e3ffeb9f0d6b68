/*
 * Wraps a Baidu SDK PoiDetailResult, holding the reference passed to its constructor.
 */
package com.welvivik.zh_map.poi.bean;

import com.baidu.mapapi.search.poi.PoiDetailResult;

public class ZHPoiDetailResult {

    private PoiDetailResult poiDetailResult;

    public ZHPoiDetailResult(PoiDetailResult poiDetailResult) {
        this.poiDetailResult = poiDetailResult;
    }
}
