/*
 * Looks up the address and nearby points of interest for a position through a new Baidu GeoCoder
 * on each call, and destroys the coder once it answers or fails to start. The result arrives
 * asynchronously through GeoReverseCallBack. It is either a ReverseCodeBean built by toBean or an
 * error text from GeoErrorBean.errors, with a fixed default when none is found.
 */
package com.welvivik.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.welvivik.location.bean.GeoErrorBean;
import com.welvivik.location.bean.PoiBean;
import com.welvivik.location.bean.ReverseCodeBean;

import java.util.ArrayList;

/**
 * Reverse geocoding through the Baidu search: the address and the POIs around a position.
 */
public class ReverseGeoCodeUtils {

    /**
     * lat and lon build the Baidu LatLng in that order and are copied unchanged into the result
     * bean.
     */
    public void startGeoReverse(final double lat, final double lon, final GeoReverseCallBack callBack) {
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Each call owns its coder, so it is destroyed as soon as the answer arrives, even
                // when there is no callback.
                geoCoder.destroy();
                if (callBack == null) {
                    return;
                }
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    // Looks up the error text by the enum constant's name; a null result or a
                    // missing entry falls back to the default message.
                    String message = result == null ? null : GeoErrorBean.errors.get(result.error.name());
                    callBack.onReverseGeoCodeFail(message == null ? "逆地理编码失败" : message);
                    return;
                }
                callBack.onReverseGeoCodeSuccess(toBean(lat, lon, result));
            }
        });
        // reverseGeoCode returns false when the search cannot start and no answer will follow, so
        // the failure is reported straight away.
        if (!geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lon))) && callBack != null) {
            geoCoder.destroy();
            callBack.onReverseGeoCodeFail("逆地理编码失败");
        }
    }

    private static ReverseCodeBean toBean(double lat, double lon, ReverseGeoCodeResult result) {
        ReverseCodeBean bean = new ReverseCodeBean();
        bean.lat = lat;
        bean.lon = lon;
        bean.address = result.getAddress();
        bean.sematicDescription = result.getSematicDescription();
        bean.cityCode = result.getCityCode();
        bean.adcode = result.getAdcode();
        bean.poiBeans = new ArrayList<>();
        // With a null POI list, poiBeans stays empty and city stays unset.
        if (result.getPoiList() != null) {
            for (PoiInfo info : result.getPoiList()) {
                PoiBean poi = new PoiBean();
                poi.name = info.name;
                poi.address = info.address;
                // A POI without a location keeps the bean's default coordinates.
                if (info.location != null) {
                    poi.lat = info.location.latitude;
                    poi.lon = info.location.longitude;
                }
                bean.poiBeans.add(poi);
            }
            // The city is taken from the first POI only.
            if (!result.getPoiList().isEmpty()) {
                bean.city = result.getPoiList().get(0).city;
            }
        }
        return bean;
    }
}
