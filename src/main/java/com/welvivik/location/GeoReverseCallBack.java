package com.welvivik.location;

import com.welvivik.location.bean.ReverseCodeBean;

/**
 * Result of a reverse geocoding (position -> address).
 */
public interface GeoReverseCallBack {

    void onReverseGeoCodeSuccess(ReverseCodeBean bean);

    void onReverseGeoCodeFail(String message);
}
