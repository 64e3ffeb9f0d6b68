/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served by any registry; a remote service): answers from the places of the stand-ins' settings file (see core.Places). */
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    comprehensive,
    distance_from_near_to_far
}
