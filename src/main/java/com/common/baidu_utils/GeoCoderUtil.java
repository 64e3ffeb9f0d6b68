/*
 * Turns a latitude and longitude into an address and hands it to a GeoCorderCallback, by one of
 * two paths. startGeoCoder uses the Baidu GeoCoder held in mSearch: it wires a fresh
 * MyGeoCoderResultListener to the callback, then starts the reverse request, and the listener
 * fills a GeoBean from the result. startGeoCoderAndBindView instead goes through
 * ReverseGeoCodeUtils and passes the caller's view back with the bean. mSearch is created once in
 * the constructor and destroyed by stopGeoCoder or when a reverse result arrives; nothing here
 * creates another.
 */
package com.common.baidu_utils;

import android.text.TextUtils;
import android.view.View;

import com.miriza.common.utils.LogUtils;
import com.welvivik.location.GeoReverseCallBack;
import com.welvivik.location.ReverseGeoCodeUtils;
import com.welvivik.location.bean.ReverseCodeBean;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.common.baidu_utils.bean.GeoBean;

public class GeoCoderUtil {
    private GeoCoder mSearch;

    public GeoCoderUtil() {
        mSearch = GeoCoder.newInstance();
    }

    public void startGeoCoder(double lat, double lon, GeoCorderCallback callback) {
        LatLng ptCenter = new LatLng(lat, lon);
        LogUtils.log("xxxxxx", "onGetReverseGeoCodeResult " + "lat:" + lat + " ; lon:" + lon);
        // Registers the listener on mSearch before the request so the result has a receiver; the
        // view is null on this path, so onSuccess gets null.
        new MyGeoCoderResultListener().setGeoListener(callback, null);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(ptCenter));

    }

    public void startGeoCoderAndBindView(double lat, double lon, View view, GeoCorderCallback callback) {
        try {
            new ReverseGeoCodeUtils().startGeoReverse(lat, lon, new GeoReverseCallBack() {
                @Override
                public void onReverseGeoCodeSuccess(ReverseCodeBean reverseCodeBean) {
                    String strInfo = "";
                    // A null bean triggers neither onSuccess nor onFail.
                    if (reverseCodeBean != null) {
                        String address = reverseCodeBean.address;
                        strInfo += address + " ";
                        strInfo += reverseCodeBean.sematicDescription;

                        // Only the address goes into the bean; sematic is left unset.
                        GeoBean bean = new GeoBean();
                        bean.address = address;
                        callback.onSuccess(bean, view);
                    }
                }

                @Override
                public void onReverseGeoCodeFail(String errorMsg) {
                    callback.onFail();
                }
            });
        } catch (Exception e) {
            // Exceptions thrown during the call are printed only; the callback is not told.
            e.printStackTrace();
        }

    }

    public void stopGeoCoder() {
        mSearch.destroy();
    }

    /**
     * Inner class, so the listener can reach mSearch.
     */
    class MyGeoCoderResultListener {
        private GeoCorderCallback callback;
        private View view;

        public MyGeoCoderResultListener() {

        }

        public void setGeoListener(GeoCorderCallback callback, View view) {
            this.callback = callback;
            this.view = view;
            mSearch.setOnGetGeoCodeResultListener(listener);
        }

        /**
         * Built as a field initializer, so it exists before setGeoListener registers it.
         */
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // Forward geocode results only ever signal failure; a successful one calls
                // nothing.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    //详细地址获取失败
                    callback.onFail();
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                GeoBean bean = new GeoBean();
                // On failure onFail runs, and then onSuccess below still runs with an empty
                // address, so a callback sees both.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    // 详细地址获取失败
                    bean.address = "";
                    callback.onFail();
                } else {
                    //获取了详细地址详细地址
                    String sematicDescription = result.getSematicDescription();
                    String if_address = result.getAddress();
                    // 语义化描述不为空时设置；地址为空时设置为空字符串
                    if (!TextUtils.isEmpty(sematicDescription)) {
                        // When the description is empty, sematic keeps its GeoBean default.
                        bean.sematic = sematicDescription;
                    }

                    if (!TextUtils.isEmpty(if_address)) {
                        bean.address = if_address;
                    } else {
                        bean.address = "";
                    }
                }
                LogUtils.log("xxxxxx", "onGetReverseGeoCodeResult : " + bean.address);
                callback.onSuccess(bean, view);

                if (mSearch != null) {
                    // Releases the GeoCoder after the first reverse result; the field is not set
                    // to null.
                    mSearch.destroy();
                }
            }
        };
    }

}
