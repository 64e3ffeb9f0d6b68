/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served by any registry; a remote service): answers from the places of the stand-ins' settings file (see core.Places). */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Searches the places of the settings file by keyword (in name or address), city and distance. */
public class PoiSearch {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;
    private boolean mDestroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (mDestroyed || option == null) {
            return false;
        }
        List<PoiInfo> found = new ArrayList<>();
        Map<String, Integer> otherCities = new LinkedHashMap<>();
        for (PoiInfo p : Places.all()) {
            if (!matches(p, option.keyword)) {
                continue;
            }
            if (option.city == null || p.city.contains(option.city) || option.city.contains(p.city)) {
                found.add(p);
            } else if (option.cityLimit) {
                Integer n = otherCities.get(p.city);
                otherCities.put(p.city, n == null ? 1 : n + 1);
            } else {
                found.add(p);
            }
        }
        PoiResult result = page(found, option.pageNum, option.pageCapacity);
        if (found.isEmpty() && !otherCities.isEmpty()) {
            result.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
            result.suggestCityList = new ArrayList<>();
            for (Map.Entry<String, Integer> e : otherCities.entrySet()) {
                CityInfo c = new CityInfo();
                c.city = e.getKey();
                c.num = e.getValue();
                result.suggestCityList.add(c);
            }
        }
        deliver(result);
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (mDestroyed || option == null) {
            return false;
        }
        if (option.location == null) {
            PoiResult result = new PoiResult();
            result.error = SearchResult.ERRORNO.SEARCH_OPTION_ERROR;
            deliver(result);
            return true;
        }
        final LatLng at = option.location;
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : Places.all()) {
            if (matches(p, option.keyword) && (!option.radiusLimit || Places.distance(at, p.location) <= option.radius)) {
                found.add(p);
            }
        }
        // With comprehensive sorting the matches keep the order of the settings file, where the
        // Baidu service ranks them itself; only distance_from_near_to_far reorders them here.
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            Collections.sort(found, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(Places.distance(at, a.location), Places.distance(at, b.location));
                }
            });
        }
        deliver(page(found, option.pageNum, option.pageCapacity));
        return true;
    }

    private static boolean matches(PoiInfo p, String keyword) {
        return keyword == null || keyword.isEmpty() || p.name.contains(keyword) || p.address.contains(keyword);
    }

    private static PoiResult page(List<PoiInfo> found, int pageNum, int pageCapacity) {
        PoiResult result = new PoiResult();
        int capacity = pageCapacity > 0 ? pageCapacity : 10;
        int from = pageNum * capacity;
        result.currentPageNum = pageNum;
        result.currentPageCapacity = capacity;
        if (from >= found.size()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        result.allPoi = new ArrayList<>(found.subList(from, Math.min(found.size(), from + capacity)));
        return result;
    }

    private void deliver(final PoiResult result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}
