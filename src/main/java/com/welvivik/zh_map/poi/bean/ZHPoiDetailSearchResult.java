/*
 * Wraps a Baidu SDK PoiDetailSearchResult, holding the constructor's argument in a private field
 * with no accessor.
 */
package com.welvivik.zh_map.poi.bean;

import com.baidu.mapapi.search.poi.PoiDetailSearchResult;

public class ZHPoiDetailSearchResult {

    private PoiDetailSearchResult poiDetailSearchResult;

    public ZHPoiDetailSearchResult(PoiDetailSearchResult poiDetailSearchResult) {
        this.poiDetailSearchResult = poiDetailSearchResult;
    }
}
