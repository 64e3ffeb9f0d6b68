package com.sytevel.core;

import com.welvivik.fax.station.entry.PageStatusInfo;
import com.sytevel.api.ApiResponse;
import com.sytevel.model.Grant;
import com.sytevel.model.QueryBox;
import com.sytevel.model.coupon.ExchangeHistoryData;
import com.sytevel.model.middata.QueryGrantData;

/**
 * Contract for the station-side requests: plate updates, returning work orders, location upload,
 * and grant and exchange queries and confirmations. Each method only starts the request and
 * returns straight away. The result arrives through the listener, never through the return value,
 * which AppActionImpl always sets to null. The listener gets onSuccess with the response data, or
 * onFailure with the result code and message. If the listener is null, or no response comes back,
 * neither is called. Coordinates, codes and counts are passed on as strings unchanged. A response
 * with result code 509 has its message replaced before the listener sees it.
 */
public interface AppAction {

    /**
     * 更新车牌信息
     *
     * @param token        会话token
     * @param vin          底盘号
     * @param carNum       车牌号
     * @param callbackListener 回调接口
     */
    ApiResponse<PageStatusInfo> updateCarNum(String token, String vin, String carNum, String lon,
                                             String lat, String secondLon,String secondLat,String secondCode,
                                             final ActionCallbackListener<PageStatusInfo> callbackListener);

    /**
     * 退回服务站
     *
     * @param callbackListener 回调接口
     */
    ApiResponse backToStation(String token, final String workOrderId,
                              final ActionCallbackListener callbackListener);

    /**
     * 上传地理位置
     *
     * @param callbackListener 回调接口
     */
    ApiResponse saveAppLocation(String deviceId, String lon,
                                String lat, String uploadTime,
                                ActionCallbackListener callbackListener);

    /**
     * 查询可兑换列表
     *
     * @param token            会话token
     * @param callbackListener 回调接口
     */
    ApiResponse<QueryGrantData> queryGrantList(String token,
                                               String stationId, String state, QueryBox queryBox,
                                               ActionCallbackListener<QueryGrantData> callbackListener);


    /**
     * 查询兑换记录
     *
     * @param token            会话token
     * @param callbackListener 回调接口
     */
    ApiResponse<QueryGrantData> queryExchangeList(String token,
                                                  String stationId, String state, QueryBox queryBox,
                                                  ActionCallbackListener<QueryGrantData> callbackListener);

    /**
     * 红包二维码扫描查询
     *
     * @param token            会话token
     * @param callbackListener 回调接口
     */
    ApiResponse<QueryGrantData> grantScanCode(String token, String stationId, QueryBox queryBox,
                                              ActionCallbackListener<QueryGrantData> callbackListener);

    /**
     * 兑换红包二维码扫描查询
     *
     * @param token            会话token
     * @param callbackListener 回调接口
     */
    ApiResponse<Grant> exchangeScanCode(String token, String stationId, String consumerCode,
                                        ActionCallbackListener<Grant> callbackListener);

    /**
     * 查询红包兑换记录
     *
     * @param stationId        服务站id
     * @param callbackListener 回调接口
     */
    ApiResponse<ExchangeHistoryData> queryExchangeStationRecordList(String token, String stationId, String activityId, QueryBox queryBox,
                                                                    ActionCallbackListener<ExchangeHistoryData> callbackListener);

    /**
     * 查询红包领取记录
     *
     * @param stationId        服务站id
     * @param callbackListener 回调接口
     */
    ApiResponse<ExchangeHistoryData> queryGrantStationRecordList(String token, String stationId, String activityId, QueryBox queryBox,
                                                                 ActionCallbackListener<ExchangeHistoryData> callbackListener);

    /**
     * 赠勾确认
     *
     * @param stationId        服务站id
     * @param callbackListener 回调接口
     */
    ApiResponse<String> grantConfirm(String token, String activityId, String stationId, String vin,
                                     ActionCallbackListener<String> callbackListener);

    /**
     * 兑换确认
     *
     * @param stationId        服务站id
     * @param singleCount      兑换数量
     * @param callbackListener 回调接口
     */
    ApiResponse exchangeConfirm(String token, String stationId, String consumerCode, String singleCount,
                                ActionCallbackListener callbackListener);

}
