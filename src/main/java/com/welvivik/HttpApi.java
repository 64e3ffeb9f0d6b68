/*
 * Builds and sends every remote call the app makes, one static method per server operation. Each
 * public method logs its arguments and collects name/value pairs in a list of RequestParameter. It
 * then captures the expected response shape as a Gson TypeToken and passes the operation key,
 * parameters, type and callback to RemoteService.getInstance().invoke. The methods return nothing
 * and share no state besides the log tag. Two private helpers build parameter lists by reading an
 * object's fields through ClassUtilPlus; vinInput, queryWoInfoByVin and workOrderList use them
 * instead of listing keys by hand.
 */
package com.welvivik;

import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.engine.RemoteService;
import com.welvivik.mvp.entry.DriverInfo;
import com.welvivik.fax.station.entry.PageStatusInfo;
import com.welvivik.mvp.entry.StationAddressInfoData;
import com.welvivik.mvp.entry.StationInfo;
import com.welvivik.fax.station.entry.StationInfoAll;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.entry.request.QueryWoInfoByVinRequestParam;
import com.welvivik.mvp.entry.request.VinInputRequestParam;
import com.common.utils.ClassUtilPlus;
import com.common.utils.StringUtilsPlus;
import com.sytevel.model.CountWithStatus;
import com.sytevel.model.GrantCarTypeListData;
import com.sytevel.model.PositionInfo;
import com.sytevel.model.QueryBox;
import com.sytevel.model.ServiceRecordInfo;
import com.sytevel.model.WorkOrderInfo;
import com.sytevel.model.middata.JobListData;
import com.sytevel.model.middata.ServiceProcessInfoData;
import com.google.gson.reflect.TypeToken;
import com.infrastructure.activity.BaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.infrastructure.net.RequestParameter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stateless holder of static request builders; nothing here is ever instantiated or cached, so
 * each call builds a fresh parameter list and a fresh TypeToken and can be made from any caller
 * without setup or ordering between calls.
 */
public class HttpApi {
    /**
     * Log tag shared by every Log.d call and the LogUtils calls in the conversion helpers, so all
     * request logging from this class can be filtered under one name.
     */
    private static final String TAG = "HttpApi";
    /**
     * Sends the credentials and device id with no token, because login is the call that yields the
     * session data; the reply payload is parsed as UserInfo.
     */
    public static void login(BaseActivity activity,
                             final RequestCallback requestCallback,
                             String userName,
                             String password,
                             String deviceId){

        // The password is written as *** so its value never reaches the log; keep this masking if
        // arguments are added or the message is rewritten.
        Log.d(TAG,"login() called with: activity = ["
                + activity + "], requestCallback = [" + requestCallback
                + "], userName = [" + userName
                + "], password = [***"
                + "], deviceId = [" + deviceId + "]");

        // Parameters go to invoke in the order they are added here: userName, then password, then
        // deviceId.
        ArrayList<RequestParameter> requestParamses =new ArrayList<>();
        requestParamses.add(new RequestParameter("userName",userName));
        requestParamses.add(new RequestParameter("password",password));
        requestParamses.add(new RequestParameter("deviceId",deviceId));

        // The empty anonymous subclass of TypeToken keeps the full generic type
        // ApiResponse<UserInfo> available at runtime; a plain class literal would lose the
        // UserInfo argument to erasure and the payload could not be typed.
        Type type = new TypeToken<ApiResponse<UserInfo>>() {
        }.getType();

        // "login" is the operation key RemoteService receives; every method in this class passes
        // its own key string in the same position.
        RemoteService.getInstance().invoke(activity,"login",requestParamses,type,requestCallback);

    }


    /**
     * The Java parameters oldPwd and newPwd are sent under the keys oldPassword and newPassword,
     * so renaming the arguments does not change what the server sees; the payload type is Object
     * because no data is read back.
     */
    public static void updatePassword(BaseActivity activity,
                                      final RequestCallback requestCallback,
                                      String token,
                                      String oldPwd,
                                      String newPwd) {

        // Both passwords are masked in the log, while the token and callback are printed as given.
        Log.d(TAG,"updatePassword() called with: activity = ["
                + activity + "], requestCallback = [" + requestCallback + "], token = [" + token
                + "], oldPwd = [***], newPwd = [***]");

        ArrayList<RequestParameter> requestParamses = new ArrayList<RequestParameter>();
        requestParamses.add(new RequestParameter("token", token));
        requestParamses.add(new RequestParameter("oldPassword", oldPwd));
        requestParamses.add(new RequestParameter("newPassword", newPwd));
        Type type = new TypeToken<ApiResponse<Object>>() {
        }.getType();
        RemoteService.getInstance().invoke(activity, "updatePassword", requestParamses, type, requestCallback);
    }


    /**
     * Sends the session token with a display name and phone number; the reply payload type is
     * Object, so callers learn only success or failure from the envelope.
     */
    public static void updateUserInfo(BaseActivity activity,
                                      final RequestCallback requestCallback,
                                      String token,
                                      String name, String phone) {

        Log.d(TAG,"updateUserInfo() called with: activity = [" + activity + "], "
                + "requestCallback = ["
                + requestCallback + "], token = ["
                + token + "], rName = ["
                + name + "], phone = ["
                + phone + "]");

        ArrayList<RequestParameter> requestParamses = new ArrayList<RequestParameter>();
        requestParamses.add(new RequestParameter("token", token));
        // The name argument travels under the key rName, matching the label used in the log line
        // above.
        requestParamses.add(new RequestParameter("rName", name));
        requestParamses.add(new RequestParameter("phone", phone));
        Type type = new TypeToken<ApiResponse<Object>>() {
        }.getType();
        RemoteService.getInstance().invoke(activity,"updateUserInfo", requestParamses, type, requestCallback);

    }


    /**
     * Unlike most methods here, the token comes before the callback in this signature, so callers
     * must pass arguments in this order; the reply is parsed as a single StationInfo.
     */
    public static void queryStationInfo(BaseActivity activity, String token, final RequestCallback requestCallback) {

        Log.d(TAG,"queryStationInfo() called with: activity = ["
                + activity + "], token = ["
                + token + "], requestCallback = ["
                + requestCallback + "]");

        ArrayList<RequestParameter> requestParamses = new ArrayList<RequestParameter>();
        requestParamses.add(new RequestParameter("token", token));
        Type type = new TypeToken<ApiResponse<StationInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(activity,"queryStationInfo", requestParamses, type, requestCallback);
    }


    /**
     * Sends the token and a type filter and expects a list of CountWithStatus entries in the
     * payload.
     */
    public static void countWithStatus(BaseActivity activity,
                                       final RequestCallback requestCallback,
                                       String token,
                                       String type) {

        Log.d(TAG,"countWithStatus() called with: activity = ["
                + activity + "], requestCallback = [" + requestCallback + "],"
                + " token = [" + token + "],"
                + " type = [" + type + "]");

        ArrayList<RequestParameter> requestParamses =new ArrayList<>();
        requestParamses.add(new RequestParameter("token",token));
        requestParamses.add(new RequestParameter("type",type));

        // Named type1 because the String parameter already uses the name type; the TypeToken
        // captures List<CountWithStatus> so each list element is parsed as that class.
        Type type1 = new TypeToken<ApiResponse<List<CountWithStatus>>>() {
        }.getType();

        RemoteService.getInstance().invoke(activity,"countWithStatus",requestParamses,type1,requestCallback);
    }


    /**
     * Requests one page of jobs for a work-order type and status; queryBox must not be null, since
     * its page number and page size are read without a check.
     */
    public static void queryJobList(BaseActivity activity,
                                    final RequestCallback requestCallback,
                                    String token,
                                    String woType,
                                    String status,
                                    QueryBox queryBox) {

        Log.d(TAG, "queryJobList() called with: activity = [" + activity + "], requestCallback = ["
                + requestCallback + "], token = ["
                + token + "], woType = ["
                + woType + "], status = ["
                + status + "], queryBox = ["
                + queryBox + "]");
        ArrayList<RequestParameter> requestParamses = new ArrayList<RequestParameter>();

        requestParamses.add(new RequestParameter("token", token));
        requestParamses.add(new RequestParameter("woType", woType));

        // A null or empty status is replaced by "" so the status key is always sent; with status
        // null the request carries status="" rather than the text "null" that the concatenation
        // below would otherwise produce.
        if (TextUtils.isEmpty(status)) status = "";
        requestParamses.add(new RequestParameter("status", "" + status));
        // Page values are turned into text by concatenation, so a QueryBox with page number 2 and
        // size 20 sends page_number="2" and page_size="20".
        requestParamses.add(new RequestParameter("page_number", "" + queryBox.getPage_number()));
        requestParamses.add(new RequestParameter("page_size", "" + queryBox.getPage_size()));
        Type typeToke = new TypeToken<ApiResponse<JobListData>>() {
        }.getType();
        RemoteService.getInstance().invoke(activity, "queryJobList"
                , requestParamses, typeToke, requestCallback);
    }


    /**
     * Asks for the current position of the vehicle identified by vin; the payload is parsed as
     * PositionInfo.
     */
    public static void realTimeLocation(BaseActivity activity,
                                        final RequestCallback requestCallback,
                                        String token,
                                        String vin) {

        Log.d(TAG,"realTimeLocation() called with: activity = ["
                + activity + "], requestCallback = [" + requestCallback
                + "], token = [" + token + "], vin = [" + vin + "]");

        ArrayList<RequestParameter> requestParamses =new ArrayList<>();
        requestParamses.add(new RequestParameter("token",token));
        requestParamses.add(new RequestParameter("vin",vin));
        Type typeToke = new TypeToken<ApiResponse<PositionInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(activity, "realTimeLocation", requestParamses, typeToke, requestCallback);
    }

    /**
     * Sends only the token and work-order id under the key scram.
     */
    public static void scram(BaseActivity activity,
                             final RequestCallback requestCallback,
                             String token,
                             String woId) {

        Log.d(TAG, "scram() called with: activity = [" + activity + "], requestCallback = ["
                + requestCallback + "], token = ["
                + token + "], woId = ["
                + woId + "]");
        ArrayList<RequestParameter> requestParamses = new ArrayList<RequestParameter>();
        requestParamses.add(new RequestParameter("token", token));
        requestParamses.add(new RequestParameter("woId", woId));
        // The raw ApiResponse with no type argument declares no payload class, so only the
        // response envelope is typed for this call; the same holds for every other method here
        // that uses the raw form.
        Type typeToke = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(activity, "scram", requestParamses, typeToke, requestCallback);
    }


    /**
     * Sends the work-order id together with a contact name and telephone under the key afterscram;
     * all four values are added unconditionally.
     */
    public static void afterscram(BaseActivity activity,
                                  final RequestCallback requestCallback,
                                  String token,
                                  String woId,
                                  String userName,
                                  String telephone) {

        Log.d(TAG,"afterscram() called with: activity = ["
                + activity + "], requestCallback = ["
                + requestCallback + "], token = ["
                + token + "], woId = ["
                + woId + "], userName = ["
                + userName + "], telephone = ["
                + telephone + "]");

        ArrayList<RequestParameter> requestParamses =new ArrayList<>();
        requestParamses.add(new RequestParameter("token", token));
        requestParamses.add(new RequestParameter("woId", woId));
        requestParamses.add(new RequestParameter("userName", userName));
        requestParamses.add(new RequestParameter("telephone", telephone));
        Type typeToke = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(activity,"afterscram",requestParamses,typeToke,requestCallback);
    }


    /**
     * Builds the parameters from the String fields of the request object, then appends the token,
     * and expects a PageStatusInfo payload.
     */
    public static void vinInput(BaseActivity activity,
                                final RequestCallback requestCallback,
                                String token,
                                VinInputRequestParam request) {

        Log.d(TAG,"vinInput() called with: activity = ["
                + activity + "], requestCallback = ["
                + requestCallback + "], token = ["
                + token + "], request = ["
                + request + "]");

        // The order of these parameters follows the map iteration order returned by ClassUtilPlus;
        // the token is always added after them, so if request has a String field named token the
        // list carries two token entries.
        ArrayList<RequestParameter> requestParamses = convertRequestParameters(request);

        // The token is passed through StringUtilsPlus.getNotNullValue before it is added, as
        // queryDriverInfoList, vinCheck and woOperateRecord also do.
        requestParamses.add(new RequestParameter("token", StringUtilsPlus.getNotNullValue(token)));

        Type type = new TypeToken<ApiResponse<PageStatusInfo>>() {
        }.getType();

        RemoteService.getInstance().invoke(activity, "vinInput", requestParamses, type, requestCallback);
    }


    /**
     * Despite the key name, the payload is parsed as a single WorkOrderInfo, not a list; the work
     * order is chosen by woId.
     */
    public static void queryWoInfoList(BaseActivity activity,
                                       final RequestCallback requestCallback,
                                       String token,
                                       String woId) {

        Log.d(TAG,"queryWoInfoList() called with: activity = ["
                + activity + "], requestCallback = ["
                + requestCallback
                + "], token = ["+ token
                + "], woId = [" + woId + "]");
        ArrayList<RequestParameter> requestParamses =new ArrayList<>();
        requestParamses.add(new RequestParameter("token",token));
        requestParamses.add(new RequestParameter("woId",woId));
        Type type  = new TypeToken<ApiResponse<WorkOrderInfo>>(){
        }.getType();
        RemoteService.getInstance().invoke(activity,"queryWoInfoList",requestParamses,type,requestCallback);
    }


    /**
     * Fetches the service process information for one work order; the payload is parsed as
     * ServiceProcessInfoData.
     */
    public static void queryServiceProcessInfoList(BaseActivity activity,
                                                   final RequestCallback requestCallback,
                                                   String token,
                                                   String woId) {

        Log.d(TAG,"queryServiceProcessInfoList() called with: activity = ["
                + activity + "], requestCallback = ["
                + requestCallback + "], token = ["
                + token + "], woId = [" + woId + "]");
        ArrayList<RequestParameter> requestParamses =new ArrayList<>();
        requestParamses.add(new RequestParameter("token",token));
        requestParamses.add(new RequestParameter("woId",woId));
        Type type  = new TypeToken<ApiResponse<ServiceProcessInfoData>>(){
        }.getType();

        RemoteService.getInstance().invoke(activity,"queryServiceProcessInfoList",requestParamses,type,requestCallback);
    }


    /**
     * Reports a repair step for a work order; the five text fields are always sent, while the
     * coordinates are optional.
     */
    public static void repair(BaseActivity activity,
                              final RequestCallback requestCallback,
                              String token,
                              String woId,
                              String type,
                              String maintainWay,
                              String maintainContent,
                              String lon, String lat) {

        Log.d(TAG,"repair() called with: activity = ["
                + activity + "], requestCallback = ["
                + requestCallback + "], token = ["
                + token + "], woId = ["
                + woId + "], type = ["
                + type + "], maintainWay = ["
                + maintainWay + "], maintainContent = ["
                + maintainContent + "], lon = ["
                + lon + "], lat = [" + lat + "]");
        ArrayList<RequestParameter> requestParamses =new ArrayList<>();
        requestParamses.add(new RequestParameter("token", token));
        requestParamses.add(new RequestParameter("woId", woId));
        requestParamses.add(new RequestParameter("type", type));
        requestParamses.add(new RequestParameter("maintainWay", maintainWay));
        requestParamses.add(new RequestParameter("maintainContent", maintainContent));

        // Coordinates are sent only as a pair: with lat "31.2" and lon "" neither is added, and
        // the server receives no position at all rather than half of one.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            requestParamses.add(new RequestParameter("lat", lat));
            requestParamses.add(new RequestParameter("lon", lon));
        }

        // No payload class is declared, so callers rely on the envelope of the reply alone.
        Type typeToken = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(activity, "repair", requestParamses, typeToken, requestCallback);
    }


    /**
     * Sends the token, work-order id and a free-text reason under the key cancelRescue.
     */
    public static void cancelRescue(BaseActivity activity,
                                    final RequestCallback requestCallback,
                                    String token, String woId,
                                    String reason) {

        Log.d(TAG,"cancelRescue() called with: activity = ["
                + activity + "], requestCallback = ["
                + requestCallback + "], token = ["
                + token + "], woId = ["
                + woId + "], reason = ["
                + reason + "]");
        ArrayList<RequestParameter> requestParamses =new ArrayList<>();
        requestParamses.add(new RequestParameter("token", token));
        requestParamses.add(new RequestParameter("woId", woId));
        requestParamses.add(new RequestParameter("reason", reason));
        Type type  = new TypeToken<ApiResponse>(){
        }.getType();
        RemoteService.getInstance().invoke(activity,"cancelRescue",requestParamses,type,requestCallback);
    }


    /**
     * Builds exactly the same three parameters as cancelRescue; only the operation key
     * cancelWorkOrder differs, so the two must be kept in step if the reason format changes.
     */
    public static void cancelWorkOrder(BaseActivity activity,
                                       final RequestCallback requestCallback,
                                       String token, String woId,
                                       String reason) {

        Log.d(TAG,"cancelWorkOrder() called with: activity = ["
                + activity + "], requestCallback = ["
                + requestCallback + "], token = ["
                + token + "], woId = ["
                + woId + "], reason = ["
                + reason + "]");
        ArrayList<RequestParameter> requestParamses =new ArrayList<>();
        requestParamses.add(new RequestParameter("token", token));
        requestParamses.add(new RequestParameter("woId", woId));
        requestParamses.add(new RequestParameter("reason", reason));
        Type type  = new TypeToken<ApiResponse>(){
        }.getType();
        RemoteService.getInstance().invoke(activity,"cancelWorkOrder",requestParamses,type,requestCallback);
    }


    /**
     * Uploads one location sample; all five values are added unconditionally, with no check on
     * empty or missing coordinates, unlike repair.
     */
    public static void saveAppLocation(BaseActivity activity,
                                       final RequestCallback requestCallback,
                                       String token,
                                       String deviceId,
                                       String lon,
                                       String lat,
                                       String uploadTime) {

        Log.d(TAG, "saveAppLocation() called with: activity = ["
                + activity + "], requestCallback = ["
                + requestCallback + "], token = ["
                + token + "], deviceId = [" + deviceId
                + "], lon = [" + lon + "], lat = ["
                + lat + "], uploadTime = ["
                + uploadTime + "]");

        // The parameter order is token, deviceId, lon, lat, uploadTime, and uploadTime is passed
        // through exactly as the caller formatted it.
        ArrayList<RequestParameter> requestParamses = new ArrayList<>();

        requestParamses.add(new RequestParameter("token",token));
        requestParamses.add(new RequestParameter("deviceId",deviceId));
        requestParamses.add(new RequestParameter("lon",lon));
        requestParamses.add(new RequestParameter("lat",lat));
        requestParamses.add(new RequestParameter("uploadTime",uploadTime));
        Type type  = new TypeToken<ApiResponse>(){
        }.getType();
        RemoteService.getInstance().invoke(activity,"saveAppLocation",requestParamses,type,requestCallback);
    }


    /**
     * Sends the token and work-order id under the key backtoStation and declares no payload class.
     */
    public static void backtoStation(BaseActivity activity,
                                     final RequestCallback requestCallback,
                                     String token, String woId) {
        Log.d(TAG, "backtoStation() called with: activity = ["
                + activity + "], requestCallback = ["
                + requestCallback + "], token = ["
                + token + "], woId = [" + woId + "]");

        ArrayList<RequestParameter> requestParamses =new ArrayList<>();
        requestParamses.add(new RequestParameter("token", token));
        requestParamses.add(new RequestParameter("woId", woId));
        Type type  = new TypeToken<ApiResponse>(){
        }.getType();
        RemoteService.getInstance().invoke(activity,"backtoStation",requestParamses,type,requestCallback);
    }


    /**
     * Updates the plate number for a vin along with a primary position and a second position with
     * its code; the reply payload is parsed as PageStatusInfo, as in vinInput.
     */
    public static void updateCarNum(BaseActivity activity,
                                    final RequestCallback requestCallback,
                                    String token,
                                    String vin,
                                    String carNum, String lon, String lat, String secondLon, String secondLat, String secondCode) {
        Log.d(TAG,"updateCarNum() called with: activity = ["
                + activity + "], requestCallback = ["
                + requestCallback + "], token = [" + token + "], "
                + "vin = [" + vin + "], carNum = ["
                + carNum + "], lon = [" + lon + "],"
                + " lat = [" + lat + "], secondLon = ["
                + secondLon + "], secondLat = [" + secondLat + "],"
                + " secondCode = [" + secondCode + "]");

        ArrayList<RequestParameter> requestParamses = new ArrayList<>();

        // Here vin is added before token, unlike most methods; the order is kept exactly as listed
        // down to secondCode.
        requestParamses.add(new RequestParameter("vin",vin));
        requestParamses.add(new RequestParameter("token",token));
        requestParamses.add(new RequestParameter("carNum",carNum));
        requestParamses.add(new RequestParameter("lon",lon));
        requestParamses.add(new RequestParameter("lat",lat));

        // The three second* values are added even when empty, unlike the paired lat/lon check in
        // repair.
        requestParamses.add(new RequestParameter("secondLon",secondLon));
        requestParamses.add(new RequestParameter("secondLat",secondLat));
        requestParamses.add(new RequestParameter("secondCode",secondCode));

        Type type = new TypeToken<ApiResponse<PageStatusInfo>>() {
        }.getType();

        RemoteService.getInstance().invoke(activity,"updateCarNum",requestParamses,type,requestCallback);
    }


    /**
     * This method writes no log line; it fills the parameters from the fields of queryBox through
     * convertRequestParameters2 and then appends the token and type.
     */
    public static void workOrderList(BaseActivity activity,
                                     final RequestCallback requestCallback,
                                     String token,
                                     String type, QueryBox queryBox) {

        // Unlike queryJobList, which reads page number and size explicitly, the keys here come
        // from the field names of the QueryBox object, so renaming a field there changes the key
        // that is sent.
        ArrayList<RequestParameter> requestParamses = convertRequestParameters2(queryBox);
        requestParamses.add(new RequestParameter("token", token));
        requestParamses.add(new RequestParameter("type", type));

        // The payload is parsed as JobListData, the same shape queryJobList uses.
        Type typeToke = new TypeToken<ApiResponse<JobListData>>() {
        }.getType();
        RemoteService.getInstance().invoke(activity, "workOrderList"
                , requestParamses, typeToke, requestCallback);
    }


    /**
     * The callback comes last in this signature; the String fields of input become parameters, and
     * the token is appended without the null wrapping vinInput applies.
     */
    public static void queryWoInfoByVin(BaseActivity activity,
                                        String token,
                                        QueryWoInfoByVinRequestParam input,
                                        final RequestCallback requestCallback) {

        Log.d(TAG,"queryWoInfoByVin() called with: activity = ["
                + activity + "], token = ["
                + token + "], input = ["
                + input + "], requestCallback = ["
                + requestCallback + "]");

        ArrayList<RequestParameter> requestParamses = convertRequestParameters(input);

        requestParamses.add(new RequestParameter("token", token));

        Type type = new TypeToken<ApiResponse<WorkOrderInfo>>() {
        }.getType();

        // Logs the whole parameter list in one line through ArrayList.toString, after the token
        // has been added, so the token appears in this output.
        LogUtils.log(TAG, LogUtils.getThreadName() + "@@@@@@@@@@@@@@@ requestParamses:" + requestParamses);

        RemoteService.getInstance().invoke(activity, "queryWoInfoByVin", requestParamses, type, requestCallback);
    }


    /**
     * Sends the token and work-order id under the key rushWoUserInfoCancel and declares no payload
     * class.
     */
    public static void rushWoUserInfoCancel(BaseActivity activity,
                                            final RequestCallback requestCallback,
                                            String token,
                                            String woId) {

        Log.d(TAG,"rushWoUserInfoCancel() called with: activity = ["
                + activity + "], requestCallback = ["
                + requestCallback + "], token = [" + token
                + "], woId = [" + woId + "]");

        ArrayList<RequestParameter> requestParamses =new ArrayList<>();

        requestParamses.add(new RequestParameter("token",token));
        requestParamses.add(new RequestParameter("woId",woId));
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(activity,
                "rushWoUserInfoCancel", requestParamses, type, requestCallback);
    }

    /**
     * Sends a scanned QR code string with the token; this method writes no log line and declares
     * no payload class.
     */
    public static void queryQrCode(BaseActivity activity,
                                   final RequestCallback requestCallback,
                                   String token,
                                   String qrCode) {

        ArrayList<RequestParameter> requestParamses =new ArrayList<>();

        requestParamses.add(new RequestParameter("token",token));
        requestParamses.add(new RequestParameter("qrCode",qrCode));
        Type type = new TypeToken<ApiResponse>() {
        }.getType();

        RemoteService.getInstance().invoke(activity,"queryQrCode",requestParamses,type,requestCallback);
    }


    /**
     * The signature takes lat before lon; both are added in that order and the payload is parsed
     * as StationAddressInfoData.
     */
    public static void querySecondLevelStationList(BaseActivity activity,
                                                   final RequestCallback requestCallback,
                                                   String token,
                                                   String lat, String lon) {

        ArrayList<RequestParameter> requestParamses =new ArrayList<>();

        requestParamses.add(new RequestParameter("token",token));
        // Concatenating with "" turns a null lat or lon into the text "null", so a null coordinate
        // is sent as that four-letter string rather than as an empty value.
        requestParamses.add(new RequestParameter("lat",""+lat));
        requestParamses.add(new RequestParameter("lon",""+lon));
        Type type = new TypeToken<ApiResponse<StationAddressInfoData>>() {
        }.getType();

        RemoteService.getInstance().invoke(activity, "querySecondLevelStationList", requestParamses, type, requestCallback);
    }


    /**
     * Sends only the token and expects a StationInfoAll payload.
     */
    public static void querySecStationList(BaseActivity activity,
                                           final RequestCallback requestCallback,
                                           String token) {

        ArrayList<RequestParameter> requestParamses =new ArrayList<>();

        RequestParameter rp1 = new RequestParameter("token",token);
        requestParamses.add(rp1);
        Type type = new TypeToken<ApiResponse<StationInfoAll>>() {
        }.getType();

        RemoteService.getInstance().invoke(activity,"querySecStationList",requestParamses,type,requestCallback);
    }


    /**
     * Saves an address record identified by id; the token and id are added as given, while the
     * last four values go through concatenation, so a null address is sent as "null".
     */
    public static void saveSecStationAdress(BaseActivity activity,
                                            final RequestCallback requestCallback,
                                            String token,
                                            String id,
                                            String lon, String lat, String address, String type) {

        ArrayList<RequestParameter> requestParamses =new ArrayList<>();

        requestParamses.add(new RequestParameter("token",token));
        requestParamses.add(new RequestParameter("id",id));
        requestParamses.add(new RequestParameter("lon",""+lon));
        requestParamses.add(new RequestParameter("lat",""+lat));
        requestParamses.add(new RequestParameter("address",""+address));
        requestParamses.add(new RequestParameter("type",""+type));

        // The local is named typeToken because the String parameter already uses the name type.
        Type typeToken = new TypeToken<ApiResponse>() {
        }.getType();

        RemoteService.getInstance().invoke(activity,"saveSecStationAdress",
                requestParamses,typeToken,requestCallback);
    }


    /**
     * Looks up the drivers linked to a vin; both values are wrapped with
     * StringUtilsPlus.getNotNullValue, and the payload is parsed as a list of DriverInfo.
     */
    public static void queryDriverInfoList(BaseActivity activity,
                                           final RequestCallback requestCallback,
                                           String token,
                                           String vin) {

        Log.d(TAG,"queryDriverInfoList() called with: activity = ["
                + activity + "], requestCallback = ["
                + requestCallback + "], token = ["
                + token + "], vin = [" + vin + "]");

        ArrayList<RequestParameter> requestParamses =new ArrayList<>();

        requestParamses.add(new RequestParameter("token",StringUtilsPlus.getNotNullValue(token)));
        requestParamses.add(new RequestParameter("vin",StringUtilsPlus.getNotNullValue(vin)));
        Type type = new TypeToken<ApiResponse<List<DriverInfo>>>() {
        }.getType();

        RemoteService.getInstance().invoke(activity, "queryDriverInfoList", requestParamses, type, requestCallback);
    }


    /**
     * Sends a vin for checking, with the callback as the last argument; the reply envelope carries
     * no declared payload class.
     */
    public static void vinCheck(BaseActivity activity,
                                String token,
                                String vin,
                                RequestCallback requestCallback) {

        Log.d(TAG,"vinCheck() called with: activity = ["
                + activity + "], token = ["
                + token + "], vin = ["
                + vin + "], requestCallback = [" + requestCallback + "]");

        ArrayList<RequestParameter> requestParamses =new ArrayList<>();

        requestParamses.add(new RequestParameter("token",StringUtilsPlus.getNotNullValue(token)));
        requestParamses.add(new RequestParameter("vin",StringUtilsPlus.getNotNullValue(vin)));

        Type type = new TypeToken<ApiResponse>() {
        }.getType();

        RemoteService.getInstance().invoke(activity, "vinCheck", requestParamses, type, requestCallback);
    }


    // Turns the String fields of the given object into request parameters
    @NonNull
    private static ArrayList<RequestParameter> convertRequestParameters(Object input) {
        // Logs the calling thread's name, then each key and value, once per field found, before
        // adding it.
        LogUtils.log(TAG, LogUtils.getThreadName());
        ArrayList<RequestParameter> requestParamses = new ArrayList<RequestParameter>();
        // Every entry of this map becomes one parameter whose key is the field name; the order of
        // the resulting list is whatever order this map iterates in, and an input with no matching
        // fields yields an empty list that callers still extend.
        Map<String, String> map = ClassUtilPlus.getStringFieldNameValue(input);
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            LogUtils.log(TAG, LogUtils.getThreadName() + "key= " + key + " and value= " + value);
            requestParamses.add(new RequestParameter(key, value));
        }
        return requestParamses;
    }


    // Turns the String and int fields of the given object into request parameters
    @NonNull
    private static ArrayList<RequestParameter> convertRequestParameters2(Object input) {
        LogUtils.log(TAG, LogUtils.getThreadName());
        ArrayList<RequestParameter> requestParamses = new ArrayList<RequestParameter>();
        // The only difference from convertRequestParameters is the ClassUtilPlus method called
        // here; the loop below, the logging and the returned list are otherwise the same.
        Map<String, String> map = ClassUtilPlus.getStringIntFieldNameValue(input);
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            LogUtils.log(TAG, LogUtils.getThreadName() + "key= " + key + " and value= " + value);
            requestParamses.add(new RequestParameter(key, value));
        }
        return requestParamses;
    }


    /**
     * Requests one page of car-type grants for an activity; page size and page number arrive as
     * Strings and are sent unchanged, with token added last.
     */
    public static void queryGrantCarInfoList(BaseActivity activity,
                                             final RequestCallback requestCallback,
                                             String activityId,
                                             String page_size,
                                             String page_number,
                                             String token) {

        // Unlike the other logging calls, this one leaves the token out of the message.
        Log.d(TAG,"queryGrantCarInfoList() called with: activity = ["
                + activity + "], requestCallback = [" + requestCallback + "],"
                + " activityId = [" + activityId + "], page_size = ["
                + page_size + "], page_number = [" + page_number + "]");

        ArrayList<RequestParameter> requestParamses = new ArrayList<RequestParameter>();

        requestParamses.add(new RequestParameter("activityId", activityId));
        requestParamses.add(new RequestParameter("page_size", page_size));
        requestParamses.add(new RequestParameter("page_number", page_number));
        requestParamses.add(new RequestParameter("token", token));

        // The payload is parsed as GrantCarTypeListData.
        Type type = new TypeToken<ApiResponse<GrantCarTypeListData>>() {
        }.getType();

        RemoteService.getInstance().invoke(activity, "queryGrantCarInfoList", requestParamses, type, requestCallback);

    }


    /**
     * Selects the work order by woCode rather than woId; both values go through
     * StringUtilsPlus.getNotNullValue, and the payload is parsed as ServiceRecordInfo.
     */
    public static void woOperateRecord(BaseActivity activity,
                                       final RequestCallback requestCallback,
                                       String token,
                                       String woCode) {

        Log.d(TAG,"woOperateRecord() called with: activity = ["
                + activity + "], requestCallback = ["
                + requestCallback + "], token = ["
                + token + "], woCode = ["
                + woCode + "]");

        ArrayList<RequestParameter> requestParamses =new ArrayList<RequestParameter>();

        requestParamses.add(new RequestParameter("token", StringUtilsPlus.getNotNullValue(token)));
        requestParamses.add(new RequestParameter("woCode", StringUtilsPlus.getNotNullValue(woCode)));

        Type type = new TypeToken<ApiResponse<ServiceRecordInfo>>() {
        }.getType();

        RemoteService.getInstance().invoke(activity, "woOperateRecord", requestParamses, type, requestCallback);
    }


    /**
     * Probes the server with no token and no parameters and expects a String payload.
     */
    public static void checkServer(BaseActivity baseActivity, RequestCallback requestCallback) {
        Log.d(TAG,"checkServer() called with: activity = ["
                + baseActivity + "], requestCallback = [" + requestCallback + "]");

        Type type = new TypeToken<ApiResponse<String>>(){
        }.getType();

        // The parameter list argument is null here, not an empty list, so invoke receives no list
        // at all for this operation.
        RemoteService.getInstance().invoke(baseActivity,"checkServer",null,type,requestCallback);

    }
}
