/*
 * Declares the server calls the app makes: saving a device location, returning a work order,
 * updating a vehicle's plate number, and paging, scanning, issuing and redeeming coupons. Every
 * method returns an ApiResponse, typed by the payload the server sends back.
 */
package com.sytevel.api;

import com.welvivik.fax.station.entry.PageStatusInfo;
import com.sytevel.model.Grant;
import com.sytevel.model.QueryBox;
import com.sytevel.model.coupon.ExchangeHistoryData;
import com.sytevel.model.middata.QueryGrantData;

public interface Api {
    ApiResponse saveAppLocation(String imei, String lon, String lat, String timeStamp);
    ApiResponse backToStation(String token, String woId);
    ApiResponse<PageStatusInfo> updateCarNum(String token, String vin, String carNum, String lon, String lat,
                                             String secondLon, String secondLat, String secondCode);
    /**
     * queryGrantList and queryExchangeList share the QueryGrantData result type. The QueryBox
     * carries paging and the optional filters.
     */
    ApiResponse<QueryGrantData> queryGrantList(String token, String stationId, String state, QueryBox queryBox);
    ApiResponse<QueryGrantData> queryExchangeList(String token, String stationId, String state, QueryBox queryBox);
    ApiResponse<QueryGrantData> grantScanCode(String token, String stationId, QueryBox queryBox);
    ApiResponse<Grant> exchangeScanCode(String token, String stationId, String couponCode);
    ApiResponse<ExchangeHistoryData> queryExchangeStationRecordList(String token, String stationId, String activityId, QueryBox queryBox);//已抵用记录
    ApiResponse<ExchangeHistoryData> queryGrantStationRecordList(String token, String stationId, String activityId, QueryBox queryBox);//已发放记录
    /**
     * Returns ApiResponse<String>. exchangeConfirm and the first two methods return a raw
     * ApiResponse, so callers get no typed payload from them.
     */
    ApiResponse<String> grantConfirm(String token, String activityId, String stationId, String vin);//发放优惠券
    ApiResponse exchangeConfirm(String token, String stationId, String couponCode, String count);//抵用优惠券

}
