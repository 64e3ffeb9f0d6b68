/*
 * Implements every Api call the same way. It takes an endpoint from Configuration, puts the
 * arguments into a string map and appends the text from HttpEngine.joinParams to the endpoint. It
 * then passes that URL, with a Gson TypeToken type, to HttpEngine.getHandle. The only state is the
 * HttpEngine singleton fetched in the constructor. Any Throwable from the request is logged and
 * replaced by an ApiResponse with code -1 and a fixed connection-failure message, so callers get a
 * response object instead of an exception. Failures while building the parameters are not caught
 * this way.
 */
package com.sytevel.api;

import android.text.TextUtils;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.entry.PageStatusInfo;
import com.sytevel.Configuration;
import com.sytevel.api.net.HttpEngine;
import com.sytevel.model.Grant;
import com.sytevel.model.QueryBox;
import com.sytevel.model.coupon.ExchangeHistoryData;
import com.sytevel.model.middata.QueryGrantData;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ApiImpl implements Api {
    private static final String TAG = "ApiImpl";
    private static final String TIME_OUT_EVENT = "CONNECT_TIME_OUT";
    /**
     * Message put into every fallback response built in the catch blocks below.
     */
    private static final String TIME_OUT_EVENT_MSG = "连接服务器失败";

    /**
     * Obtained from HttpEngine.getInstance() and shared by all methods; nothing in this class
     * reassigns it after construction.
     */
    private HttpEngine httpEngine;

    public ApiImpl() {
        this.httpEngine = HttpEngine.getInstance();
    }

    @Override
    public ApiResponse saveAppLocation(String imei, String lon, String lat, String timeStamp) {
        String url = Configuration.saveAppLocation;
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("deviceId", imei);
        urlParams.put("lon", lon);
        urlParams.put("lat", lat);
        urlParams.put("uploadTime", timeStamp);
        url = url + httpEngine.joinParams(urlParams);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "url:" + url);
        // The anonymous TypeToken subclass keeps the full generic type at runtime so Gson can
        // build the right class. Here it is the raw ApiResponse, so no payload type is fixed.
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        ApiResponse apiResponse;
        try {
            // Whatever getHandle produces is cast to ApiResponse inside the try, so a value of
            // another class throws ClassCastException, which the catch also turns into the -1
            // response.
            apiResponse = (ApiResponse) httpEngine.getHandle(url, type);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
            // Catching Throwable turns every failure, not only a timeout, into code -1 with the
            // same message, so callers must check the code rather than expect an exception.
            apiResponse = new ApiResponse(-1, TIME_OUT_EVENT_MSG);
        }
        return apiResponse;
    }

    @Override
    public ApiResponse backToStation(String token, String woId) {
        String url = Configuration.backToStation;
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("token", token);
        urlParams.put("woId", woId);
        url = url + httpEngine.joinParams(urlParams);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "url:" + Configuration.backToStation);
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        ApiResponse apiResponse;
        try {
            apiResponse = (ApiResponse) httpEngine.getHandle(url, type);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
            apiResponse = new ApiResponse(-1, TIME_OUT_EVENT_MSG);
        }
        return apiResponse;
    }


    @Override
    public ApiResponse<PageStatusInfo> updateCarNum(String token, String vin, String carNum, String lon, String lat,
                                                    String secondLon, String secondLat, String secondCode) {
        String url = Configuration.updateCarNum;
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("vin", vin);
        urlParams.put("token", token);
        urlParams.put("carNum", carNum);
        urlParams.put("lon", lon);
        urlParams.put("lat", lat);
        urlParams.put("secondLon", secondLon);
        urlParams.put("secondLat", secondLat);
        urlParams.put("secondCode", secondCode);
        url = url + httpEngine.joinParams(urlParams);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "url:" + Configuration.updateCarNum);
        // The typed token lets Gson parse the data field as a PageStatusInfo. The local variable
        // is raw, so returning it as ApiResponse<PageStatusInfo> is unchecked.
        Type type = new TypeToken<ApiResponse<PageStatusInfo>>() {
        }.getType();
        ApiResponse apiResponse;
        try {
            apiResponse = (ApiResponse) httpEngine.getHandle(url, type);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
            apiResponse = new ApiResponse(-1, TIME_OUT_EVENT_MSG);
        }
        return apiResponse;
    }


    @Override
    public ApiResponse<QueryGrantData> queryGrantList(String token, String stationId, String state, QueryBox queryBox) {
        String url = Configuration.queryGrantList;
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("token", token);
        urlParams.put("stationId", stationId);
        urlParams.put("state", state);
        // Fixed value sent by this method and by every method after it, whatever the arguments
        // are.
        urlParams.put("stationType", "2");
        // Concatenating with an empty string turns the page values into text for the string map.
        urlParams.put("page_number", queryBox.getPage_number() + "");
        urlParams.put("page_size", queryBox.getPage_size() + "");
        String grantRecord = queryBox.getGrantRecord();
        // TextUtils.isEmpty is true for both null and the empty string, so blank filters are left
        // out of the URL. For example, an empty grantRecord plus a set createTimeStart gives seven
        // parameters: the six always added and createTimeStart.
        if (!TextUtils.isEmpty(grantRecord))
            urlParams.put("grantRecord", grantRecord);
        String createTimeStart = queryBox.getCreateTimeStart();
        if (!TextUtils.isEmpty(createTimeStart))
            urlParams.put("createTimeStart", createTimeStart);
        String createTimeEnd = queryBox.getCreateTimeEnd();
        if (!TextUtils.isEmpty(createTimeEnd))
            urlParams.put("createTimeEnd", createTimeEnd);

        url = url + httpEngine.joinParams(urlParams);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "url:" + Configuration.queryGrantList);
        Type type = new TypeToken<ApiResponse<QueryGrantData>>() {
        }.getType();
        ApiResponse apiResponse;
        try {
            apiResponse = (ApiResponse) httpEngine.getHandle(url, type);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
            apiResponse = new ApiResponse(-1, TIME_OUT_EVENT_MSG);
        }
        return apiResponse;
    }

    @Override
    public ApiResponse<QueryGrantData> queryExchangeList(String token, String stationId, String state, QueryBox queryBox) {
        String url = Configuration.queryExchangeList;
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("token", token);
        urlParams.put("stationId", stationId);
        urlParams.put("state", state);
        urlParams.put("stationType", "2");
        urlParams.put("page_number", queryBox.getPage_number() + "");
        urlParams.put("page_size", queryBox.getPage_size() + "");
        String exchangeRecord = queryBox.getExchangeRecord();
        if (!TextUtils.isEmpty(exchangeRecord))
            urlParams.put("exchangeRecord", exchangeRecord);
        String createTimeStart = queryBox.getCreateTimeStart();
        if (!TextUtils.isEmpty(createTimeStart))
            urlParams.put("createTimeStart", createTimeStart);
        String createTimeEnd = queryBox.getCreateTimeEnd();
        if (!TextUtils.isEmpty(createTimeEnd))
            urlParams.put("createTimeEnd", createTimeEnd);

        url = url + httpEngine.joinParams(urlParams);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "url:" + Configuration.queryExchangeList);
        Type type = new TypeToken<ApiResponse<QueryGrantData>>() {
        }.getType();
        ApiResponse apiResponse;
        try {
            apiResponse = (ApiResponse) httpEngine.getHandle(url, type);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
            apiResponse = new ApiResponse(-1, TIME_OUT_EVENT_MSG);
        }
        return apiResponse;
    }

    @Override
    public ApiResponse<QueryGrantData> grantScanCode(String token, String stationId, QueryBox queryBox) {
        String url = Configuration.grantScanCode;
        Map<String, String> urlParams = new HashMap<>();
        // Appending an empty string means a null token is sent as the four-letter text null
        // instead of being dropped or failing.
        urlParams.put("token", token + "");
        urlParams.put("stationId", stationId);
        urlParams.put("stationType", "2");
        urlParams.put("page_number", queryBox.getPage_number() + "");
        urlParams.put("page_size", queryBox.getPage_size() + "");
        if (!TextUtils.isEmpty(queryBox.getVin()))
            urlParams.put("vin", queryBox.getVin() + "");
        url = url + httpEngine.joinParams(urlParams);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "url:" + Configuration.grantScanCode);
        Type type = new TypeToken<ApiResponse<QueryGrantData>>() {
        }.getType();
        ApiResponse apiResponse;
        try {
            apiResponse = (ApiResponse) httpEngine.getHandle(url, type);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
            apiResponse = new ApiResponse(-1, TIME_OUT_EVENT_MSG);
        }
        return apiResponse;
    }

    @Override
    public ApiResponse<Grant> exchangeScanCode(String token, String stationId, String couponCode) {
        String url = Configuration.exchangeScanCode;
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("token", token + "");
        urlParams.put("stationId", stationId + "");
        urlParams.put("stationType", "2");
        urlParams.put("consumerCode", couponCode + "");

        url = url + httpEngine.joinParams(urlParams);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "url:" + Configuration.exchangeScanCode);
        Type type = new TypeToken<ApiResponse<Grant>>() {
        }.getType();
        ApiResponse apiResponse;
        try {
            apiResponse = (ApiResponse) httpEngine.getHandle(url, type);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
            apiResponse = new ApiResponse(-1, TIME_OUT_EVENT_MSG);
        }
        return apiResponse;
    }

    @Override
    public ApiResponse<ExchangeHistoryData> queryExchangeStationRecordList(String token, String stationId, String activityId, QueryBox queryBox) {//已抵用记录
        String url = Configuration.queryExchangeStationRecordList;
        Map<String, String> urlParams = new HashMap<>();
        // Prefixing an empty string works like suffixing one: a null argument becomes the text
        // null.
        urlParams.put("token", "" + token);
        urlParams.put("stationId", "" + stationId);
        urlParams.put("activityId", activityId + "");
        urlParams.put("stationType", "2");//服务站类型
        urlParams.put("stationUse", "1");//服务站功能
        urlParams.put("page_number", queryBox.getPage_number() + "");
        urlParams.put("page_size", queryBox.getPage_size() + "");

        url = url + httpEngine.joinParams(urlParams);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "url:" + Configuration.queryExchangeStationRecordList);
        // ExchangeHistoryData is the payload type for both record-list methods.
        Type type = new TypeToken<ApiResponse<ExchangeHistoryData>>() {
        }.getType();
        ApiResponse apiResponse;
        try {
            apiResponse = (ApiResponse) httpEngine.getHandle(url, type);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
            apiResponse = new ApiResponse(-1, TIME_OUT_EVENT_MSG);
        }
        return apiResponse;
    }

    @Override
    public ApiResponse<ExchangeHistoryData> queryGrantStationRecordList(String token, String stationId, String activityId, QueryBox queryBox) {//已发放记录
        String url = Configuration.queryGrantStationRecordList;
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("token", token);
        urlParams.put("stationId", stationId + "");
        urlParams.put("activityId", activityId + "");
        urlParams.put("stationType", "2");
        urlParams.put("stationUse", "1");//服务站功能
        urlParams.put("page_number", queryBox.getPage_number() + "");
        urlParams.put("page_size", queryBox.getPage_size() + "");

        url = url + httpEngine.joinParams(urlParams);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "url:" + Configuration.queryGrantStationRecordList);
        Type type = new TypeToken<ApiResponse<ExchangeHistoryData>>() {
        }.getType();
        ApiResponse apiResponse;
        try {
            apiResponse = (ApiResponse) httpEngine.getHandle(url, type);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
            apiResponse = new ApiResponse(-1, TIME_OUT_EVENT_MSG);
        }
        return apiResponse;
    }

    @Override
    public ApiResponse<String> grantConfirm(String token, String activityId, String stationId, String vin) {
        String url = Configuration.grantConfirm;
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("token", token + "");
        urlParams.put("activityId", activityId + "");
        urlParams.put("stationId", stationId + "");
        urlParams.put("stationType", "2");
        urlParams.put("vin", vin + "");

        url = url + httpEngine.joinParams(urlParams);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "url:" + Configuration.grantConfirm);
        Type type = new TypeToken<ApiResponse<String>>() {
        }.getType();
        ApiResponse apiResponse;
        try {
            apiResponse = (ApiResponse) httpEngine.getHandle(url, type);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
            apiResponse = new ApiResponse(-1, TIME_OUT_EVENT_MSG);
        }
        return apiResponse;
    }

    @Override
    public ApiResponse exchangeConfirm(String token, String stationId, String couponCode, String count) {
        String url = Configuration.exchangeConfirm;
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("token", "" + token);
        urlParams.put("stationId", stationId + "");
        urlParams.put("stationType", "2");
        urlParams.put("consumerCode", couponCode + "");
        urlParams.put("count", count + "");

        url = url + httpEngine.joinParams(urlParams);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "url:" + Configuration.exchangeConfirm);
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        ApiResponse apiResponse;
        try {
            apiResponse = (ApiResponse) httpEngine.getHandle(url, type);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
            apiResponse = new ApiResponse(-1, TIME_OUT_EVENT_MSG);
        }
        return apiResponse;
    }
}
