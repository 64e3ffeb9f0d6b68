/*
 * Declares the Retrofit HTTP endpoints for reverse geocoding, work-order photo upload, VIN and
 * protection checks, repair submission and completion, picture counts, spare-parts stock and
 * warehouse lookups, secondary account management and a customer-service dialog. Each method
 * returns an unexecuted Call that the caller must execute or enqueue. Each path is resolved
 * against the base URL set when the Retrofit instance is built. Most requests carry the session
 * token explicitly, as a query value, form field or multipart part. Retrofit leaves out @Query and
 * @Field parameters whose value is null.
 */
package com.welvivik.fax.station.activity.repair.logic;

import com.welvivik.customservice.entity.ServerInfo;
import com.welvivik.fax.station.activity.repair.beans.CountWithStatusBundle;
import com.welvivik.fax.station.activity.repair.beans.InverseLocationBean;
import com.welvivik.fax.station.activity.repair.beans.ReportRepairBundle;
import com.welvivik.fax.station.activity.repair.beans.UploadedImageBean;
import com.welvivik.fax.station.activity.workorder.UnUploadPicCntBean;
import com.welvivik.fax.station.modules.society.bean.QdfawHost;
import com.welvivik.fax.station.modules.society.bean.SocietyAccountBean;
import com.welvivik.fax.station.modules.spareparts.beans.MessageStatus;
import com.welvivik.fax.station.modules.spareparts.beans.PartsStockListBean;
import com.welvivik.fax.station.modules.spareparts.beans.WareHouseInfoBean;
import com.infrastructure.net.ApiResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface WorkReportDao {
    /**
     * Sends longitude and latitude as query values, with the remaining option strings passed
     * through unchanged. The reply is parsed into InverseLocationBean, whose toStringLong builds
     * the address line.
     */
    @GET("driver/inverse")
    Call<InverseLocationBean> inverse(@Query("token") String token,
                                      @Query("lon") double lon,
                                      @Query("lat") double lat,
                                      @Query("ak") String ak,
                                      @Query("inGb") String inGb,
                                      @Query("outGb") String outGb,
                                      @Query("zoom") String zoom,
                                      @Query("resType") String resType,
                                      @Query("road") String road,
                                      @Query("detail") String detail,
                                      @Query("apiKey") String apiKey);

    /**
     * 上传驾驶证和行驶证照片
     */
    @Multipart
    @POST("qingqi/servicestation/tdsPhotoInfo")
    Call<ReportRepairBundle> tdsPhotoInfo(
            @Part("token") RequestBody token,
            @Part("woCode") RequestBody woCode,
            @Part("category") RequestBody category,
            @Part("timestamp") RequestBody timestamp,
            @Part("deviceId") RequestBody deviceId,
            @Part MultipartBody.Part file
    );

    /**
     * 上传图片 包括首保登记联，换件照片等
     */
    //上传图片类别为首保联单时，category为P020，其他图片类别为opRecordKey,category为P
    @Multipart
    @POST("qingqi/servicestation/tdsPhotoInfo")
    Call<ReportRepairBundle> tdsPhotoInfo(
            @Part("token") RequestBody token,
            @Part("woCode") RequestBody woCode,
            @Part("opRecordKey") RequestBody opRecordKey,
            @Part("category") RequestBody category,
            @Part("timestamp") RequestBody timestamp,
            @Part("deviceId") RequestBody deviceId,
            @Part MultipartBody.Part file
    );

    /**
     * Only the token and VIN are sent, and the result is the generic ApiResponse rather than a
     * screen-specific bean.
     */
    @GET("qingqi/servicestation/vinCheck")
    Call<ApiResponse> vinCheck(@Query("token") String token,
                               @Query("vin") String vin);

    @FormUrlEncoded
    @POST("qingqi/servicestation/checkWoProtectMaintain")
    Call<MessageStatus> checkWoProtectMaintain(@Field("token") String token,
                                               @Field("stationId") String stationId,
                                               @Field("vinCode") String vinCode,
                                               @Field("woCode") String woCode);


    /**
     * Lists the images already uploaded for the work order given by woCode.
     */
    @FormUrlEncoded
    @POST("qingqi/servicestation/queryImageList")
    Call<UploadedImageBean> queryImageList(@Field("token") String token, @Field("woCode") String woCode);


    /**
     * Sends no parameters at all, not even a token.
     */
    @GET("fusiondriver/queryCurrServiceEnv")
    Call<QdfawHost> getQdfawHost();

    /**
     * Posts the token and type as form fields, and the reply is parsed into CountWithStatusBundle.
     */
    @FormUrlEncoded
    @POST("qingqi/servicestation/countWithStatusV1")
    Call<CountWithStatusBundle> countWithStatusV1(@Field("token") String token,
                                                  @Field("type") String type);


    /**
     * This call and repairComplete share the reply type ReportRepairBundle with the photo upload
     * and repair submit calls.
     */
    @FormUrlEncoded
    @POST("qingqi/servicestation/woToTds")
    Call<ReportRepairBundle> woToTds(@Field("token") String token,
                                     @Field("deviceId") String deviceId,
                                     @Field("woCode") String woCode);

    @FormUrlEncoded
    @POST("qingqi/servicestation/repairComplete")
    Call<ReportRepairBundle> repairComplete(@Field("token") String token,
                                            @Field("woCode") String woCode);


    @FormUrlEncoded
    @POST("qingqi/servicestation/repairCommit")
    Call<ReportRepairBundle> reportRepair(@Field("token") String token,
                                          @Field("maintainTypeStatus") String maintainTypeStatus,
                                          @Field("treatment") String treatment,
                                          @Field("description") String description,
                                          @Field("woCode") String woCode,
                                          @Field("imgCntTotal") String imgCntTotal,
                                          @Field("maintainName") String maintainName,
                                          @Field("code") String code,
                                          @Field("firstLevelNumber") String firstLevelNumber,
                                          @Field("firstLevelName") String firstLevelName,
                                          @Field("levelNumber") String levelNumber,
                                          @Field("levelNmae") String levelNmae,
                                          @Field("thirdLevelName") String thirdLevelName,
                                          @Field("thirdLevelNumber") String thirdLevelNumber,
                                          @Field("version") String version,
                                          @Field("additional") String additional);





    /**
     * Omits maintainTypeStatus and all level number and name fields, and adds
     * isShippingPartFirstStep. Because every argument is a String, argument order alone decides
     * which key each value is sent under.
     */
    @FormUrlEncoded
    @POST("qingqi/servicestation/repairCommit")
    Call<ReportRepairBundle> reportRepair(@Field("token") String token,
                                          @Field("treatment") String treatment,
                                          @Field("description") String description,
                                          @Field("woCode") String woCode,
                                          @Field("imgCntTotal") String imgCntTotal,
                                          @Field("isShippingPartFirstStep") String isShippingPartFirstStep,
                                          @Field("maintainName") String maintainName,
                                          @Field("code") String code,
                                          @Field("version") String version,
                                          @Field("additional") String additional);

    @POST("qingqi/servicestation/appGetUnuploadPicCnt")
    Call<UnUploadPicCntBean> getUnUploadPicCnt(@Body RequestBody bodyParams);

    @POST("qingqi/servicestation/updWoPicTotalCnt")
    Call<MessageStatus> updateWoPicTotalCnt(@Body RequestBody bodyParams);

    @POST("qingqi/spares/getPartsStockInfo")
    Call<PartsStockListBean> getPartsStockInfo(@Body RequestBody bodyParams);

    /**
     * whId selects the warehouse whose details are returned.
     */
    @GET("qingqi/spares/getWarehouseInfo")
    Call<WareHouseInfoBean> getWarehouseInfo(@Query("token") String token,
                                             @Query("whId") String whId);

    /*二级帐号管理*/
    @FormUrlEncoded
    @POST("qingqi/servicestation/bw/AddNormalPersonAccount")
    Call<MessageStatus> addNormalPersonAccount(@Field("token") String token, @Field("userName") String userName,
                                               @Field("password") String password, @Field("managerName") String managerName);

    /**
     * This query and queryNormalPerson below identify the account only by the token.
     */
    @GET("qingqi/servicestation/bw/queryAddNormalPersonAccount")
    Call<MessageStatus> queryAddNormalPersonAccount(@Query("token") String token);

    @GET("qingqi/servicestation/bw/queryNormalPerson")
    Call<SocietyAccountBean> queryNormalPerson(@Query("token") String token);

    /**
     * Sends the same four form fields as addNormalPersonAccount above, but posts them to the
     * update path.
     */
    @FormUrlEncoded
    @POST("qingqi/servicestation/bw/UpdateNormalPersonAccount")
    Call<MessageStatus> updateNormalPersonAccount(@Field("token") String token, @Field("userName") String userName,
                                                  @Field("password") String password, @Field("managerName") String managerName);

    /**
     * 在线客服会话。The caller has already URL-encoded the token, so it is sent as given.
     */
    @GET("qingqi/servicestation/createDialogStation")
    Call<ServerInfo> createDialogStation(@Query(value = "token", encoded = true) String token,
                                         @Query("accountId") String accountId,
                                         @Query("roleCode") String roleCode);
}
