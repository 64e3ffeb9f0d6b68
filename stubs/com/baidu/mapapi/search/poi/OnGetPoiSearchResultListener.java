/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served by any registry; a remote service): answers from the places of the stand-ins' settings file (see core.Places). */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
