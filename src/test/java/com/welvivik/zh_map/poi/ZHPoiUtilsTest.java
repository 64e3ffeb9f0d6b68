/*
 * Runs ZHPoiUtils searches against fixed place data and collects each answer through a listener.
 * ZHPoiUtils is a shared instance, so tearDown calls onDestory on it after each test. Each test
 * idles the main looper once after making its searches and only then reads the answers, by the
 * order the searches were made. Nearby search is checked for radius, sorting and paging, city
 * search for its keyword and city limits, and reverse geocoding for the address nearest a point.
 */
package com.welvivik.zh_map.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.baidu_utils.bean.MapPointBean;
import com.welvivik.zh_map.poi.bean.ZHGeoCodeResult;
import com.welvivik.zh_map.poi.bean.ZHPoiCitySearchOption;
import com.welvivik.zh_map.poi.bean.ZHPoiDetailResult;
import com.welvivik.zh_map.poi.bean.ZHPoiDetailSearchResult;
import com.welvivik.zh_map.poi.bean.ZHPoiIndoorResult;
import com.welvivik.zh_map.poi.bean.ZHPoiInfo;
import com.welvivik.zh_map.poi.bean.ZHPoiNearbySearchOption;
import com.welvivik.zh_map.poi.bean.ZHPoiResult;
import com.welvivik.zh_map.poi.bean.ZHReverseGeoCodeOption;
import com.welvivik.zh_map.poi.bean.ZHReverseGeoCodeResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Place search and address look-up over the places of stubs/baidu-stub.properties. */
@RunWith(RobolectricTestRunner.class)
public class ZHPoiUtilsTest {
    /**
     * Collects onGetPoiResult answers in arrival order, so index 0 is the first search.
     */
    private final List<ZHPoiResult> results = new ArrayList<>();

    @After
    public void tearDown() {
        ZHPoiUtils.getInstance().onDestory();
    }

    private ZHPoiUtils poi() {
        ZHPoiUtils utils = ZHPoiUtils.getInstance();
        // Only onGetPoiResult records anything; the detail and indoor callbacks are ignored.
        utils.setOnGetPoiSearchResultListener(new ZHPoiUtils.OnGetPoiSearchResultListener() {
            public void onGetPoiDetailResult(ZHPoiDetailResult r) { }
            public void onGetPoiDetailResult(ZHPoiDetailSearchResult r) { }
            public void onGetPoiIndoorResult(ZHPoiIndoorResult r) { }
            public void onGetPoiResult(ZHPoiResult r) { results.add(r); }
        });
        return utils;
    }

    private static MapPointBean at(double lat, double lon) {
        MapPointBean p = new MapPointBean();
        p.lat = lat;
        p.lon = lon;
        return p;
    }

    private static String names(ZHPoiResult r) {
        List<String> names = new ArrayList<>();
        for (ZHPoiInfo info : r.getAllPoi()) names.add(info.getName());
        // Formats the names with List.toString, for example "[北京站, 天安门]".
        return names.toString();
    }

    @Test
    public void nearbySearchKeepsRadiusSortingAndPage() {
        // The centre point for every nearby search in this test.
        MapPointBean station = at(39.9030, 116.4260);
        poi().searchNearby(new ZHPoiNearbySearchOption().location(station).radiusLimit(true)
                .radius(5000).sortType(ZHPoiNearbySearchOption.distance_from_near_to_far));
        // With no radius or sort order set, the answer holds only 北京站, as the second assertion
        // shows.
        poi().searchNearby(new ZHPoiNearbySearchOption().location(station).radiusLimit(true));
        // A page capacity of 1 with pageNum 1 gives the second entry of the near-to-far list, so
        // [北京站, 天安门] becomes [天安门] and pages count from 0.
        poi().searchNearby(new ZHPoiNearbySearchOption().location(station).radiusLimit(true)
                .radius(5000).pageCapacity(1).pageNum(1).sortType(ZHPoiNearbySearchOption.distance_from_near_to_far));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[北京站, 天安门]", names(results.get(0)));
        assertEquals("[北京站]", names(results.get(1)));
        assertEquals("[天安门]", names(results.get(2)));
    }

    @Test
    public void citySearchFindsTheKeywordInTheCityOnly() {
        // With cityLimit on, the keyword "站" in 上海市 yields only the Shanghai station.
        poi().searchInCity(new ZHPoiCitySearchOption().keyword("站").city("上海市").cityLimit(true));
        poi().searchInCity(new ZHPoiCitySearchOption().keyword("机场").city("北京市"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[上海火车站]", names(results.get(0)));
        assertEquals("上海市静安区秣陵路303号", results.get(0).getAllPoi().get(0).getAddress());
        // A keyword with no match gives null from getAllPoi, not an empty list.
        assertNull(results.get(1).getAllPoi());
    }

    @Test
    public void reverseGeoCodeGivesTheNearestAddress() {
        // The one-element array lets the anonymous listener hand its result back to the test.
        final ZHReverseGeoCodeResult[] found = new ZHReverseGeoCodeResult[1];
        ZHPoiUtils utils = ZHPoiUtils.getInstance();
        utils.setOnGetGeoCodeResultListener(new ZHPoiUtils.OnGetGeoCoderResultListener() {
            public void onGetGeoCodeResult(ZHGeoCodeResult r) { }
            public void onGetReverseGeoCodeResult(ZHReverseGeoCodeResult r) { found[0] = r; }
        });

        // reverseGeoCode returns true here, but the address itself arrives only through the
        // listener once the looper is idled.
        assertEquals(true, utils.reverseGeoCode(new ZHReverseGeoCodeOption().location(at(39.9089, 116.3976))));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("北京市东城区东长安街", found[0].getAddress());
    }
}
