/*
 * Runs a reverse geocoding for a position and reshapes the ReverseCodeBean into an
 * InverseLocationBean for the callback. Failure messages are dropped, and a null callback is
 * ignored on both paths.
 */
package com.welvivik.location;

import com.welvivik.location.bean.InverseLocationBean;
import com.welvivik.location.bean.ReverseCodeBean;

/**
 * Inverse geocoding into an InverseLocationBean (address, city, nearest POI, "lat,lon").
 */
public class ZhInverseUtils {

    private ZhInverseUtils() {
    }

    public static void inverse(final double lat, final double lon, final ZhInverseCallback callback) {
        new ReverseGeoCodeUtils().startGeoReverse(lat, lon, new GeoReverseCallBack() {
            @Override
            public void onReverseGeoCodeSuccess(ReverseCodeBean bean) {
                InverseLocationBean result = new InverseLocationBean();
                result.address = bean.address;
                // Joins the requested coordinates, not any returned ones; for example, 30.5 and
                // 114.3 give "30.5,114.3".
                result.latlon = lat + "," + lon;
                // city is always created, so its value is null when no POI supplied a city.
                result.city = new InverseLocationBean.AreaBean();
                result.city.value = bean.city;
                if (bean.poiBeans != null && !bean.poiBeans.isEmpty()) {
                    // poi stays unset when nothing was found nearby; only the first POI's name is
                    // used.
                    result.poi = bean.poiBeans.get(0).name;
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onReverseGeoCodeFail(String message) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }
}
