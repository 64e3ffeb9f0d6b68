/*
 * Wraps Baidu POI search and geocoding behind a lazily created singleton whose PoiSearch and
 * GeoCoder are static and are built together on the first getInstance call. Callers get the
 * instance, register their listener through a setter, which also registers the singleton with the
 * Baidu object, and then start a search. Baidu results arrive through the implemented callbacks,
 * are wrapped in ZH beans and are forwarded to the stored listener. onDestory destroys both Baidu
 * objects and clears the singleton, so a later getInstance builds new ones and listeners must be
 * set again.
 */
package com.welvivik.zh_map.poi;

import android.util.Log;

import com.welvivik.zh_map.poi.bean.ZHGeoCodeResult;
import com.welvivik.zh_map.poi.bean.ZHPoiCitySearchOption;
import com.welvivik.zh_map.poi.bean.ZHPoiDetailResult;
import com.welvivik.zh_map.poi.bean.ZHPoiDetailSearchResult;
import com.welvivik.zh_map.poi.bean.ZHPoiIndoorResult;
import com.welvivik.zh_map.poi.bean.ZHPoiNearbySearchOption;
import com.welvivik.zh_map.poi.bean.ZHPoiResult;
import com.welvivik.zh_map.poi.bean.ZHReverseGeoCodeOption;
import com.welvivik.zh_map.poi.bean.ZHReverseGeoCodeResult;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;

import java.util.List;

/**
 * 地点检索单例
 *
 */
public class ZHPoiUtils implements com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener,
        com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener {

    /**
     * 地点检索
     */
    private static PoiSearch poiSearch;
    /**
     * 地理编码，将(逆)地址解码
     */
    private static GeoCoder geoCoder;

    /**
     * Created only inside the synchronized block of getInstance and reset to null by onDestory.
     */
    private static ZHPoiUtils instance;

    /**
     * 地点检索回调接口
     */
    private OnGetPoiSearchResultListener onGetPoiSearchResultListener;

    private ZHPoiUtils() {
    }


    /**
     * The outer check skips the lock once an instance exists. The inner check stops two threads
     * that both saw null from creating two sets of Baidu objects.
     */
    public static ZHPoiUtils getInstance() {
        if (instance == null) {
            synchronized (ZHPoiUtils.class) {
                if (instance == null) {
                    poiSearch = PoiSearch.newInstance();
                    geoCoder=GeoCoder.newInstance();
                    instance = new ZHPoiUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 销毁，不用的时候要销毁实例，防止多次回调
     */
    public void onDestory() {
        // Until getInstance runs again, the static fields stay null, so searches do nothing and
        // reverseGeoCode returns false.
        if (instance != null) {
            instance = null;
        }
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
        if (geoCoder!=null) {
            geoCoder.destroy();
            geoCoder=null;
        }
    }

    /**
     * 设置Poi回调接口
     *
     * @param onGetPoiSearchResultListener
     */
    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener onGetPoiSearchResultListener) {
        // The singleton, not the caller's listener, is registered with PoiSearch, so raw Baidu
        // results are converted first. Without this call no POI result reaches the caller.
        if (poiSearch != null) {
            poiSearch.setOnGetPoiSearchResultListener(this);
        }
        this.onGetPoiSearchResultListener = onGetPoiSearchResultListener;
    }

    /**
     * 查询某一位置周边poi
     *
     * @param option
     */
    public void searchNearby(ZHPoiNearbySearchOption option) {
        // option must not be null, since it is read unchecked. Zero means unset: pageNum and
        // pageCapacity are then left to Baidu, while radius falls back to 2000.
        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
        if (option.getLocation() != null) {
            poiNearbySearchOption.location(new LatLng(option.getLocation().lat, option.getLocation().lon));
        }
        if (option.getKeyword() != null) {
            poiNearbySearchOption.keyword(option.getKeyword());
        }
        if (option.getRadius() != 0) {
            poiNearbySearchOption.radius(option.getRadius());
        } else {
            poiNearbySearchOption.radius(2000);
        }
        if (option.getPageNum() != 0) {
            poiNearbySearchOption.pageNum(option.getPageNum());
        }
        if (option.getPageCapacity() != 0) {
            poiNearbySearchOption.pageCapacity(option.getPageCapacity());
        }
        // 1 maps to comprehensive and 2 to nearest first; 0 or any other value sets no sort type.
        if (option.getSortType() != 0) {
            if (option.getSortType() == 1) {
                poiNearbySearchOption.sortType(PoiSortType.comprehensive);
            } else if (option.getSortType() == 2) {
                poiNearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
            }
        }
        poiNearbySearchOption.radiusLimit(option.isRadiusLimit());
        // Results arrive later in onGetPoiResult; nothing is sent once onDestory has cleared
        // poiSearch.
        if (poiSearch != null) {
            poiSearch.searchNearby(poiNearbySearchOption);
        }
    }

    /**
     * 搜索该城市下的POI
     *
     * @param option
     */
    public void searchInCity(ZHPoiCitySearchOption option) {
        // Follows the same zero-means-unset rule as searchNearby, with no radius default;
        // cityLimit is always copied.
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        if (option.getKeyword() != null) {
            poiCitySearchOption.keyword(option.getKeyword());
        }
        if (option.getCity() != null) {
            poiCitySearchOption.city(option.getCity());
        }
        if (option.getPageNum() != 0) {
            poiCitySearchOption.pageNum(option.getPageNum());
        }
        if (option.getPageCapacity() != 0) {
            poiCitySearchOption.pageCapacity(option.getPageCapacity());
        }
        poiCitySearchOption.cityLimit(option.isCityLimit());
        if (poiSearch != null) {
            poiSearch.searchInCity(poiCitySearchOption);
        }
    }

    /**
     * Each callback is dropped when no listener is set; otherwise the result is wrapped in its
     * matching ZH bean.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (onGetPoiSearchResultListener != null) {
            ZHPoiResult zhPoiResult = new ZHPoiResult(poiResult);
            onGetPoiSearchResultListener.onGetPoiResult(zhPoiResult);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        if (onGetPoiSearchResultListener != null) {
            ZHPoiDetailResult zhPoiDetailResult = new ZHPoiDetailResult(poiDetailResult);
            onGetPoiSearchResultListener.onGetPoiDetailResult(zhPoiDetailResult);
        }
    }

    /**
     * This overload carries the detail-search result and forwards it to the same-named overload on
     * the caller's interface.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
        if (onGetPoiSearchResultListener != null) {
            ZHPoiDetailSearchResult zhPoiDetailSearchResult = new ZHPoiDetailSearchResult(poiDetailSearchResult);
            onGetPoiSearchResultListener.onGetPoiDetailResult(zhPoiDetailSearchResult);
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        if (onGetPoiSearchResultListener != null) {
            ZHPoiIndoorResult zhPoiIndoorResult = new ZHPoiIndoorResult(poiIndoorResult);
            onGetPoiSearchResultListener.onGetPoiIndoorResult(zhPoiIndoorResult);
        }
    }



    /**
     * 经纬度解码，经纬度到地址
     *
     * @param option
     * @return 返回false代表参数不全或未初始化，未能解码
     */
    public boolean reverseGeoCode(ZHReverseGeoCodeOption option) {
        // Returns false without a request when the GeoCoder has been destroyed or option is null;
        // otherwise it returns GeoCoder.reverseGeoCode's value. A null location still sends a
        // request, just without a location.
        if (geoCoder != null && option != null) {
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            if (option.getLocation() != null)
                reverseGeoCodeOption.location(new LatLng(option.getLocation().lat, option.getLocation().lon));
            return geoCoder.reverseGeoCode(reverseGeoCodeOption);
        } else {
            return false;
        }

    }

    /**
     * Shares its simple name with the Baidu interface, which is why the implements clause uses
     * fully qualified names.
     */
    public interface OnGetGeoCoderResultListener {
        /**
         * 地理编码回调
         *
         * @param geoCodeResult
         */
        void onGetGeoCodeResult(final ZHGeoCodeResult geoCodeResult);

        /**
         * 逆地理编码回调
         *
         * @param reverseGeoCodeResult
         */
        void onGetReverseGeoCodeResult(final ZHReverseGeoCodeResult reverseGeoCodeResult);
    }

    public interface OnGetPoiSearchResultListener {
        /**
         * Poi详情回调
         *
         * @param poiDetailResult
         */
        void onGetPoiDetailResult(final ZHPoiDetailResult poiDetailResult);

        /**
         * Poi详情检索回调
         *
         * @param poiDetailSearchResult
         */
        void onGetPoiDetailResult(final ZHPoiDetailSearchResult poiDetailSearchResult);

        /**
         * 室内Poi检索回调
         *
         * @param poiIndoorResult
         */
        void onGetPoiIndoorResult(final ZHPoiIndoorResult poiIndoorResult);

        /**
         * Poi检索回调
         *
         * @param poiResult
         */
        void onGetPoiResult(final ZHPoiResult poiResult);
    }

    /**
     * 地理编码和逆地理编码回调实例
     */
    private OnGetGeoCoderResultListener onGetGeoCoderResultListener;

    /**
     * 设置回调接口，设置前记得调用getInstance
     *
     * @param onGetGeoCoderResultListener
     */
    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener onGetGeoCoderResultListener) {
        // The singleton becomes the GeoCoder's listener and forwards wrapped results to the field
        // set here.
        if (geoCoder != null) {
            geoCoder.setOnGetGeoCodeResultListener(this);
        }
        this.onGetGeoCoderResultListener = onGetGeoCoderResultListener;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (onGetGeoCoderResultListener != null) {
            onGetGeoCoderResultListener.onGetGeoCodeResult(new ZHGeoCodeResult(geoCodeResult));
        }
    }

    /**
     * 反地理编码回调
     * 结果分析所给经纬度可能对应多个地址。
     * 拿到后的处理交给调用者。
     *
     * @param reverseGeoCodeResult
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Logged before the listener check, so every reverse result is logged;
        // reverseGeoCodeResult must be non-null here.
        Log.i("xxxxxxx", "onGetReverseGeoCodeResult error : " + reverseGeoCodeResult.error);
        if (onGetGeoCoderResultListener != null) {
            List<PoiInfo> list = reverseGeoCodeResult.getPoiList();
            // A reverse geocode can yield several POIs. Their addresses are only logged, and the
            // whole result, empty or not, is forwarded.
            if (list != null && list.size() > 0) {
                for (PoiInfo poiInfo : list) {
                    Log.i("xxxxxxx", "逆地理结果 : " + poiInfo.address);
                }
            } else {
                Log.i("xxxxxxx", "逆地理结果为空");
            }
            onGetGeoCoderResultListener.onGetReverseGeoCodeResult(new ZHReverseGeoCodeResult(reverseGeoCodeResult));
        }
    }
}
