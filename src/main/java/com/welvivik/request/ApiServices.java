/*
 * Declares the HTTP endpoints the app calls as a Retrofit interface. They cover service-station
 * info and pictures, unread counts and message lists, maintenance and first-service reminders,
 * remote tech-support applications and confirmation, and external-project disposal. Nothing here
 * runs on its own: HttpClient.initRetrofit passes this interface to retrofit.create, and each
 * method then returns an unstarted Call that the caller must execute or enqueue. Form-encoded
 * methods send their @Field values in a urlencoded body, and GET methods put @Query values in the
 * URL. @Body methods send either a raw RequestBody or an object serialized by the Gson converter
 * that HttpClient registers.
 */
package com.welvivik.request;

import com.welvivik.fax.station.activity.message.bean.MessageCountBean;
import com.welvivik.fax.station.activity.message.bean.UserMessage;
import com.welvivik.fax.station.activity.repair.beans.FaultBean;
import com.welvivik.fax.station.activity.repair.beans.FirstMaintainBean;
import com.welvivik.fax.station.activity.repair.beans.MaintainRemindBean;
import com.welvivik.fax.station.activity.repair.beans.MaintenBean;
import com.welvivik.fax.station.activity.repair.beans.NameValidStatus;
import com.welvivik.fax.station.activity.repair.beans.OrderSupportBean;
import com.welvivik.fax.station.activity.repair.beans.PartTrackStateBean;
import com.welvivik.fax.station.activity.repair.beans.TeamInfoBean;
import com.welvivik.fax.station.external_project.bean.DisposeData;
import com.welvivik.fax.station.external_project.bean.ExternalData;
import com.welvivik.fax.station.external_project.net.ExternalRequestBody;
import com.welvivik.fax.station.mapview.SecStationBean;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiServices {

    /**
     * 获取站信息
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("qingqi/servicestation/querySecStationList")
    Call<SecStationBean> querySecStation(@Field("token") String token);

    /**
     * 查询是否有未读消息
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("qingqi/servicestation/getStationUnreadMessageCnt")
    Call<MessageCountBean> queryUnreadMessageCount(@Field("token") String token);

    /**
     * 查询消息列表
     *
     * @param token
     * @param page_number
     * @param page_size
     * @return
     */
    @FormUrlEncoded
    @POST("qingqi/servicestation/getStationMessage")
    Call<UserMessage> queryUserMessageList(@Field("token") String token,
                                           @Field("page_number") String page_number,
                                           @Field("page_size") String page_size);

    /**
     * 设置所有消息已读
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("qingqi/servicestation/updateMsgReadFlagDync")
    Call<MessageStatus> setMessageRead(@Field("token") String token);

    /**
     * 获取服务站图片接口
     *
     * @param tokenId
     * @return
     */
    @GET("qingqi/servicestation/getServiceStationPic")
    Call<MessageStatus<Object>> getServiceStationPic(@Query("token") String tokenId);

    /**
     * 查询维修预警
     *
     * @param token
     * @return
     */
    @GET("qingqi/servicestation/queryLogisticsRemindCnt")
    Call<PartTrackStateBean> getPartTrackState(@Query("token") String token);

    /**
     * 更新站信息
     *
     * @param token
     * @param stationId
     * @param isVirtual
     * @param operationType
     * @param value
     * @return
     */
    @FormUrlEncoded
    @POST("qingqi/servicestation/updateStationInfo")
    Call<MessageStatus<Object>> updateStationInfo(@Field("token") String token,
                                                  @Field("stationId") Long stationId,
                                                  @Field("isVirtual") String isVirtual,
                                                  @Field("operationType") String operationType,
                                                  @Field("value") String value);

    /**
     * 查询首保提醒
     *
     * @param tokenId 参数token
     * @param woCode  工单id
     * @return Call<MaintainRemindBean>
     */
    @FormUrlEncoded
    @POST("qingqi/servicestation/queryFirstMaintainRemind")
    Call<MaintainRemindBean> queryFirstMaintainRemind(@Field("token") String tokenId, @Field("woCode") String woCode);


    /**
     * 查询维保提醒
     *
     * @param token
     * @param woCode 工单id
     * @return
     */
    @FormUrlEncoded
    @POST("qingqi/servicestation/queryCarFirstMaintainProject")
    Call<FirstMaintainBean> queryCarFirstMaintainProject(@Field("token") String token, @Field("woCode") String woCode);

    /**
     * 客户确认首保工单/辅料/外出安装服务...
     *
     * @param token
     * @param workOrderCode 工单id
     * @param woStarLevel
     * @param workerRemark
     * @param feedbackWay   提交方式 手动 自动
     * @return
     */
    @FormUrlEncoded
    @POST("qingqi/expertstation/station/techSupportApply/confirm")
    Call<OrderSupportBean> confirm(@Field("token") String token,
                                   @Field("applyCode") String workOrderCode,
                                   @Field("commentStar") int woStarLevel,
                                   @Field("otherComment") String workerRemark,
                                   @Field("solveType") String feedbackWay);

    /**
     * 远程接口申请
     *
     * @param requestBody
     * @return
     */
    @POST("qingqi/expertstation/station/applyRecord/submit")
    Call<OrderSupportBean> applyRecord(@Body RequestBody requestBody);

    /**
     * 工单是否需要远程支持
     *
     * @param token  token
     * @param woCode 工单id
     * @return OrderSupportBean
     */
    @GET("qingqi/expertstation/station/techSupportApply/ifWoSupported")
    Call<OrderSupportBean> ifWoSupported(@Query("token") String token, @Query("woCode") String woCode);

    //获取服务站组织信息  参数为token
    @GET("qingqi/servicestation/getUserTeamInfo")
    Call<TeamInfoBean> getUserTeamInfo(@Query("token") String token);

    /**
     * 获取外接项目处理状态
     */
    @POST("qingqi/servicestation/marketDisposal/checkChange")
    Call<MessageStatus<ArrayList<DisposeData>>> checkExternalProjectStatus(@Body ExternalRequestBody body);

    /**
     * Posts the ExternalRequestBody as JSON through the Gson converter, so the field names Gson
     * writes from that class are exactly what the server receives. The payload type is Object, so
     * Gson fills it with generic maps, lists, strings, numbers or booleans rather than a bean, and
     * callers must cast accordingly.
     */
    @POST("qingqi/servicestation/marketDisposal/disposalStart")
    Call<MessageStatus<Object>> disposalStart(@Body ExternalRequestBody body);

    /**
     * Same request and response shape as disposalStart, and the same request type as
     * checkExternalProjectStatus: a change to ExternalRequestBody alters what all three endpoints
     * receive.
     */
    @POST("qingqi/servicestation/marketDisposal/disposalEnd")
    Call<MessageStatus<Object>> disposalEnd(@Body ExternalRequestBody body);

    /**
     * 获取外接项目列表
     * token    用户Token
     * disposalStatus  处理状态
     * chassisNum    底盘号
     * woCode    工单id
     *
     * @return
     */
    @FormUrlEncoded
    @POST("qingqi/servicestation/marketDisposal/list")
    Call<MessageStatus<ExternalData>> getExternalProjectList(@Field("token") String token, @Field("disposalStatus") String status, @Field("chassisNum") String vin, @Field("woCode") String woCode);

    /**
     * 获取保养提醒
     *
     * @return
     */
    @GET("qingqi/servicestation/queryCarMaintainStatus")
    Call<MaintenBean> queryMaintenList(@Query("token") String token, @Query("carId") String carId);

    /**
     * 查询工单是否人工核单通过
     *
     * @param token    token
     * @param workCode 工单ID
     * @return NameValidStatus
     */
    @GET("qingqi/servicestation/queryNameValidManualStatus")
    Call<NameValidStatus> queryNameValidManualStatus(@Query("token") String token, @Query("woCode") String workCode);

    //获取故障列表
   @FormUrlEncoded
    @POST("qingqi/servicestation/getMainLossPartsFaultStructure")
    Call<FaultBean> getMainLossPartsFaultStructure(@Query("token")String token, @FieldMap Map<String,Object> map);




}
