/*
 * Static entry points for the repair-report, image, stock, account and support-chat requests. Each
 * method gets a WorkReportDao from dao(), adds what the caller did not pass (the stored token, the
 * device id or the app version name), and enqueues the call, so results arrive only through the
 * supplied retrofit Callback. Several methods take the token as a parameter instead of reading it
 * from the application. Request bodies come from three helpers: text parts for multipart fields,
 * Gson-built JSON, and woBody for the token and order-code pair.
 */
package com.welvivik.fax.station.activity.repair.logic;

import com.common.utils.AppUtil;
import com.google.gson.Gson;
import com.infrastructure.net.ApiResponse;
import com.welvivik.customservice.entity.ServerInfo;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.activity.repair.beans.ReportRepairBundle;
import com.welvivik.fax.station.activity.repair.beans.TSRepairPhotosInfo;
import com.welvivik.fax.station.activity.repair.beans.UploadedImageBean;
import com.welvivik.fax.station.activity.workorder.UnUploadPicCntBean;
import com.welvivik.fax.station.modules.society.bean.SocietyAccountBean;
import com.welvivik.fax.station.modules.spareparts.beans.MessageStatus;
import com.welvivik.fax.station.modules.spareparts.beans.PartsStockListBean;
import com.welvivik.fax.station.modules.spareparts.beans.WareHouseInfoBean;
import com.welvivik.mvp.GlobalAddress;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 维修上报相关接口：取登录用户的token、设备号和版本号，调用WorkReportDao
 */
public class WorkReportLogic {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain");
    private static final MediaType IMAGE = MediaType.parse("image/jpeg");
    /** 首保登记联的图片类别 */
    private static final String CATEGORY_FIRST_MAINTAIN = "P020";

    /**
     * Builds a new Retrofit and DAO on every call, so each request uses the value of
     * GlobalAddress.server_url at the time it is sent. The slash is added because Retrofit
     * requires the base URL to end in '/'.
     */
    private static WorkReportDao dao() {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(GlobalAddress.server_url + "/")
                .build();
        return retrofit.create(WorkReportDao.class);
    }

    /**
     * Read at call time from the application, so it belongs to the user logged in when the request
     * is sent.
     */
    private static String token() {
        return MyApplication.getMyApplication().getToken();
    }

    private static String deviceId() {
        return AppUtil.getDeviceId(MyApplication.getMyApplication());
    }

    private static String version() {
        return AppUtil.getAppVersionName(MyApplication.getMyApplication());
    }

    /**
     * A null value is sent as an empty text part, because RequestBody.create cannot take a null
     * string.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(TEXT, value == null ? "" : value);
    }

    private static RequestBody json(Object body) {
        // getPartsStockInfo and woBody both go through this, so their bodies share the JSON media
        // type.
        return RequestBody.create(JSON, new Gson().toJson(body));
    }

    /**
     * Body for the two picture-count requests. For example, token "t1" and order "W1" give
     * {"token":"t1","woCode":"W1"}.
     */
    private static RequestBody woBody(String token, String woCode) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("woCode", woCode);
        return json(params);
    }

    /**
     * 维修上报（带故障分级）
     */
    public static void reportRepair(String maintainTypeStatus, String treatment, String description, String woCode,
                                    String imgCntTotal, String maintainName, String code, Callback<ReportRepairBundle> callback,
                                    String firstLevelNumber, String firstLevelName, String levelNumber, String levelName,
                                    String thirdLevelName, String thirdLevelNumber, String additional) {
        // Arguments are passed to the DAO by position, so the order here must match the DAO
        // method: the stored token comes first and the version name sits just before additional.
        dao().reportRepair(token(), maintainTypeStatus, treatment, description, woCode, imgCntTotal, maintainName, code,
                firstLevelNumber, firstLevelName, levelNumber, levelName, thirdLevelName, thirdLevelNumber,
                version(), additional).enqueue(callback);
    }

    /**
     * 维修上报（换件第一步）
     */
    public static void reportRepair(String treatment, String description, String woCode, String imgCntTotal,
                                    String isShippingPartFirstStep, String maintainName, String code,
                                    Callback<ReportRepairBundle> callback, String additional) {
        // Follows the same pattern as the overload above, without the fault levels, and passes
        // isShippingPartFirstStep after imgCntTotal.
        dao().reportRepair(token(), treatment, description, woCode, imgCntTotal, isShippingPartFirstStep, maintainName,
                code, version(), additional).enqueue(callback);
    }

    public static void repairComplete(String woCode, Callback<ReportRepairBundle> callback) {
        dao().repairComplete(token(), woCode).enqueue(callback);
    }

    public static void woToTds(String woCode, Callback<ReportRepairBundle> callback) {
        // Adds the device id between the stored token and the order code.
        dao().woToTds(token(), deviceId(), woCode).enqueue(callback);
    }

    public static void queryImageList(String woCode, Callback<UploadedImageBean> callback) {
        dao().queryImageList(token(), woCode).enqueue(callback);
    }

    /**
     * From here on, several methods take the token from the caller instead of from the
     * application.
     */
    public static void checkWoProtectMaintain(String token, String stationId, String vinCode, String woCode,
                                              Callback<MessageStatus> callback) {
        dao().checkWoProtectMaintain(token, stationId, vinCode, woCode).enqueue(callback);
    }

    public static void vinCheck(String token, String vin, Callback<ApiResponse> callback) {
        dao().vinCheck(token, vin).enqueue(callback);
    }

    public static void getUnUploadPicCnt(String token, String woCode, Callback<UnUploadPicCntBean> callback) {
        dao().getUnUploadPicCnt(woBody(token, woCode)).enqueue(callback);
    }

    public static void updateWoPicTotalCnt(String token, String woCode, Callback<MessageStatus> callback) {
        dao().updateWoPicTotalCnt(woBody(token, woCode)).enqueue(callback);
    }

    /**
     * 上传图片：首保登记联的类别为P020，其他图片以照片类型为opRecordKey，类别为P
     */
    public static void tdsPhotoInfo(TSRepairPhotosInfo info, Callback<ReportRepairBundle> callback) {
        // The part is named "file", and its file name is the photo id plus ".jpg", so id "A1"
        // becomes A1.jpg. The bytes are sent as image/jpeg.
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", info.getPhotoID() + ".jpg",
                RequestBody.create(IMAGE, info.getPhotoData()));
        // Built once and reused by either branch; the timestamp is sent as its decimal string.
        RequestBody timestamp = text(String.valueOf(info.getTimestamp()));
        // The first-maintenance category selects the six-part DAO call, with the category in the
        // third part. Every other photo uses the seven-part call, with its type code followed by
        // the fixed category "P".
        if (CATEGORY_FIRST_MAINTAIN.equals(info.getPhotoTypeCode())) {
            dao().tdsPhotoInfo(text(token()), text(info.getServiceOrderID()), text(CATEGORY_FIRST_MAINTAIN),
                    timestamp, text(deviceId()), file).enqueue(callback);
        } else {
            dao().tdsPhotoInfo(text(token()), text(info.getServiceOrderID()), text(info.getPhotoTypeCode()),
                    text("P"), timestamp, text(deviceId()), file).enqueue(callback);
        }
    }

    public static void getPartsStockInfo(Object requestBean, Callback<PartsStockListBean> callback) {
        // requestBean is serialised as it is, so its field names become the JSON keys unless they
        // are annotated otherwise.
        dao().getPartsStockInfo(json(requestBean)).enqueue(callback);
    }

    public static void getWarehouseInfo(String token, String whId, Callback<WareHouseInfoBean> callback) {
        dao().getWarehouseInfo(token, whId).enqueue(callback);
    }

    public static void addNormalPersonAccount(String token, String userName, String password, String managerName,
                                              Callback<MessageStatus> callback) {
        dao().addNormalPersonAccount(token, userName, password, managerName).enqueue(callback);
    }

    public static void updateNormalPersonAccount(String token, String userName, String password, String managerName,
                                                 Callback<MessageStatus> callback) {
        dao().updateNormalPersonAccount(token, userName, password, managerName).enqueue(callback);
    }

    public static void queryAddNormalPersonAccount(String token, Callback<MessageStatus> callback) {
        dao().queryAddNormalPersonAccount(token).enqueue(callback);
    }

    public static void queryNormalPerson(String token, Callback<SocietyAccountBean> callback) {
        dao().queryNormalPerson(token).enqueue(callback);
    }

    /**
     * 在线客服：为当前账号创建会话，返回客服的云信账号与会话ID
     */
    public static void createDialogStation(String token, String accountId, String roleCode, Callback<ServerInfo> callback) {
        dao().createDialogStation(token, accountId, roleCode).enqueue(callback);
    }
}
