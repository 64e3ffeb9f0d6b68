/*
 * Builds the request for each remote operation the app calls and hands it to the RemoteService
 * singleton. Each public method follows the same path. Most first log their arguments. Each then
 * fills an ArrayList of RequestParameter name/value pairs, either by hand or by reflecting over a
 * request object through one of two private converters. Next it captures the expected ApiResponse
 * payload type with a Gson TypeToken, and finally it calls invoke with the calling BaseActivity,
 * an operation name and the caller's RequestCallback. The class keeps no state beyond its log tag,
 * and no method returns a value, so any response has to reach the caller through the callback.
 * Optional values such as coordinates, radius or fault reason are added only when the caller
 * supplies a non-empty string.
 */
package com.welvivik.mvp.model;

import android.text.TextUtils;
import android.util.Log;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.activity.message.DepartBean;
import com.welvivik.fax.station.modules.spareparts.beans.PartsListBean;
import com.welvivik.mvp.engine.RemoteService;
import com.welvivik.mvp.entry.DriverInfo;
import com.welvivik.fax.station.entry.PageStatusInfo;
import com.welvivik.mvp.entry.PickUpCar;
import com.welvivik.mvp.entry.StationAddressInfoData;
import com.welvivik.mvp.entry.StationInfo;
import com.welvivik.fax.station.entry.StationInfoAll;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.entry.request.QueryWoInfoByVinRequestParam;
import com.welvivik.mvp.entry.request.VinInputRequestParam;
import com.common.utils.ClassUtilPlus;
import com.common.utils.StringUtilsPlus;
import com.sytevel.model.CarBlackInfoData;
import com.sytevel.model.CountWithStatus;
import com.sytevel.model.GrantCarTypeListData;
import com.sytevel.model.PositionInfo;
import com.sytevel.model.QueryBox;
import com.sytevel.model.ServiceRecordInfo;
import com.sytevel.model.WorkOrderInfo;
import com.sytevel.model.middata.JobListData;
import com.sytevel.model.middata.ServiceProcessInfoData;
import com.sytevel.model.warn.WarnMaintainsCnt;
import com.sytevel.model.warn.WarningCarList;
import com.google.gson.reflect.TypeToken;
import com.infrastructure.activity.BaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.infrastructure.net.RequestParameter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so the methods share nothing between calls except the TAG constant used
 * for logging. Each method builds a fresh parameter list, which means concurrent calls cannot see
 * each other's parameters.
 */
public class HttpApi {

    /**
     * 日志标签
     */
    private static final String TAG = "HttpApi";

    /**
     * Sends userName, password and deviceId to the "login" operation and asks for a UserInfo
     * payload. Parameters are added in a fixed order, and the callback receives whatever
     * RemoteService delivers for that type.
     */
    public static void login(BaseActivity activity, RequestCallback requestCallback, String userName, String password, String deviceId) {
        // The password is written as *** in this log line, while userName and deviceId are logged
        // exactly as passed in.
        Log.d(TAG, "login() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], userName = [" + userName + "], password = [***], deviceId = [" + deviceId + "]");
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("userName", userName));
        requestParams.add(new RequestParameter("password", password));
        requestParams.add(new RequestParameter("deviceId", deviceId));
        // Creating an anonymous subclass of Gson's TypeToken keeps the generic argument available
        // at runtime. getType() then yields ApiResponse<UserInfo> rather than a bare ApiResponse,
        // which tells the parser which payload class to build. Every method below uses the same
        // pattern.
        final Type type = new TypeToken<ApiResponse<UserInfo>>() {
        }.getType();
        // The argument order is the same in every method of this class: activity, the operation
        // name string, the parameter list, the response Type and the callback.
        RemoteService.getInstance().invoke(
                activity,
                "login",
                requestParams,
                type,
                requestCallback);
    }

    /**
     * The int type parameter is never sent itself; it only decides the orgId value below. Both the
     * old and the new password are sent as given, with no checks on them here.
     */
    public static void updatePassword(BaseActivity activity, RequestCallback requestCallback, String token, String oldPassword, String newPassword, int type) {
        // Both passwords appear as *** in this log line, but the token is logged in full.
        Log.d(TAG, "updatePassword() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], oldPwd = [***], newPwd = [***]");
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("oldPassword", oldPassword));
        requestParams.add(new RequestParameter("newPassword", newPassword));

        // orgId is always sent, so the server sees the key in both cases. With type 1 the value is
        // an empty string. Any other value, for example 0 or 2, sends "1".
        if (type == 1) {
            requestParams.add(new RequestParameter("orgId", ""));
        } else {
            requestParams.add(new RequestParameter("orgId", "1"));
        }

        // ApiResponse<Object> declares no specific payload class, so callers should not expect a
        // typed result beyond what the generic Object parse produces.
        final Type typeUpdatePassword = new TypeToken<ApiResponse<Object>>() {
        }.getType();

        RemoteService.getInstance().invoke(
                activity,
                "updatePassword",
                requestParams,
                typeUpdatePassword,
                requestCallback);
    }

    /**
     * Sends the display name under the key "rName" and the phone number under "phone", together
     * with the token, and parses an untyped Object payload.
     */
    public static void updateUserInfo(BaseActivity activity, RequestCallback requestCallback, String token, String rName, String phone) {
        Log.d(TAG, "updateUserInfo() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], rName = [" + rName + "], phone = [" + phone + "]");
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("rName", rName));
        requestParams.add(new RequestParameter("phone", phone));

        final Type typeUpdatePassword = new TypeToken<ApiResponse<Object>>() {
        }.getType();

        RemoteService.getInstance().invoke(
                activity,
                "updateUserInfo",
                requestParams,
                typeUpdatePassword,
                requestCallback);
    }

    /**
     * This method takes the token before the callback, unlike login and updatePassword, so callers
     * must match this argument order. The only parameter sent is the token, and the payload is
     * parsed as StationInfo.
     */
    public static void queryStationInfo(BaseActivity activity, String token, RequestCallback requestCallback) {
        Log.d(TAG, "queryStationInfo() called with: activity = [" + activity + "], token = [" + token + "], requestCallback = [" + requestCallback + "]");
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        final Type typeStationAll = new TypeToken<ApiResponse<StationInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "queryStationInfo",
                requestParams,
                typeStationAll,
                requestCallback);

    }

    /**
     * The woType argument is sent under the key "type", not "woType". The response is parsed as a
     * list of CountWithStatus, so the callback receives a List rather than a single object.
     */
    public static void countWithStatus(BaseActivity activity, RequestCallback requestCallback, String token, String woType) {
        Log.d(TAG, "countWithStatus() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], type = [" + woType + "]");
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("type", woType));
        final Type typeStationAll = new TypeToken<ApiResponse<List<CountWithStatus>>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "countWithStatus",
                requestParams,
                typeStationAll,
                requestCallback);
    }

    /**
     * Only the token is sent here. The payload is a single WarnMaintainsCnt object.
     */
    public static void warnMaintainsCnt(BaseActivity activity, String token, RequestCallback requestCallback) {
        Log.d(TAG, "warnMaintainsCnt() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "]");
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        final Type type = new TypeToken<ApiResponse<WarnMaintainsCnt>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "warnMaintainsCnt",
                requestParams,
                type,
                requestCallback);
    }


    /**
     * Requests one page of jobs filtered by woType and status. Paging comes from the QueryBox, and
     * the result is parsed as JobListData.
     */
    public static void queryJobList(BaseActivity activity, RequestCallback requestCallback, String token, String woType, String status, QueryBox queryBox) {
        Log.d(TAG, "queryJobList() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], woType = [" + woType + "], status = [" + status + "], queryBox = [" + queryBox + "]");
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("woType", woType));
        // TextUtils.isEmpty returns true for both null and "", so a null status is turned into ""
        // here. Without this step the concatenation on the next line would send the four-character
        // string "null".
        status = TextUtils.isEmpty(status) ? "" : status;
        requestParams.add(new RequestParameter("status", "" + status));
        // queryBox must not be null, because its getters are called directly. Each paging value is
        // turned into a string by concatenation, so a page number of 2 is sent as "2".
        requestParams.add(new RequestParameter("page_number", "" + queryBox.getPage_number()));
        requestParams.add(new RequestParameter("page_size", "" + queryBox.getPage_size()));
        final Type typeJobList = new TypeToken<ApiResponse<JobListData>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "queryJobList",
                requestParams,
                typeJobList,
                requestCallback);
    }

    /**
     * Goes to the "queryUnfinishedJobList" operation with the token and vin, and parses the same
     * JobListData payload that queryJobList uses.
     */
    public static void queryUnfinishedByVin(BaseActivity activity, String token, String vin, RequestCallback requestCallback) {
        Log.d(TAG, "queryWoInfoByVin() called with: activity = [" + activity + "], token = [" + token + "], vin = [" + vin + "], requestCallback = [" + requestCallback + "]");
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("vin", vin));
        final Type workOrderInfo = new TypeToken<ApiResponse<JobListData>>() {
        }.getType();
        // Writes the thread name and the assembled parameter list through LogUtils before the
        // request is dispatched.
        LogUtils.log(TAG, LogUtils.getThreadName() + "@@@@@@@@@@@@@@@ requestParamses:" + requestParams);
        RemoteService.getInstance().invoke(
                activity,
                "queryUnfinishedJobList",
                requestParams,
                workOrderInfo,
                requestCallback);
    }

    /**
     * Uses the same token and vin parameters and the same JobListData payload as
     * queryUnfinishedByVin, but sends them to the "queryWoListByVinSociety" operation.
     */
    public static void queryWoListByVinSociety(BaseActivity activity, String token, String vin, RequestCallback requestCallback) {
        Log.d(TAG, "queryWoListByVinSociety() called with: activity = [" + activity + "], token = [" + token + "], vin = [" + vin + "], requestCallback = [" + requestCallback + "]");
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("vin", vin));
        final Type workOrderInfo = new TypeToken<ApiResponse<JobListData>>() {
        }.getType();
        LogUtils.log(TAG, LogUtils.getThreadName() + "@@@@@@@@@@@@@@@ requestParamses:" + requestParams);
        RemoteService.getInstance().invoke(
                activity,
                "queryWoListByVinSociety",
                requestParams,
                workOrderInfo,
                requestCallback);
    }


    /**
     * Sends token and vin and parses the answer as a single PositionInfo.
     */
    public static void realTimeLocation(BaseActivity activity, RequestCallback requestCallback, String token, String vin) {
        Log.d(TAG, "realTimeLocation() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], vin = [" + vin + "]");
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("vin", vin));
        final Type workOrderInfo = new TypeToken<ApiResponse<PositionInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "realTimeLocation",
                requestParams,
                workOrderInfo,
                requestCallback);
    }


    /**
     * The raw ApiResponse token gives the parser no payload type. Callers of this method, and of
     * every other method that uses a raw ApiResponse, should treat the response as a status-only
     * reply.
     */
    public static void scram(BaseActivity activity, RequestCallback requestCallback, String token, String woId) {
        Log.d(TAG, "scram() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], woId = [" + woId + "]");
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("woId", woId));
        final Type publicResp = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "scram",
                requestParams,
                publicResp,
                requestCallback);
    }

    /**
     * Uses the same woId as scram, adds userName and telephone, and sends everything to the
     * "afterscram" operation.
     */
    public static void afterscram(BaseActivity activity, RequestCallback requestCallback, String token, String woId, String userName, String telephone) {
        Log.d(TAG, "afterscram() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], woId = [" + woId + "], userName = [" + userName + "], telephone = [" + telephone + "]");
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("woId", woId));
        requestParams.add(new RequestParameter("userName", userName));
        requestParams.add(new RequestParameter("telephone", telephone));
        final Type publicResp = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "afterscram",
                requestParams,
                publicResp,
                requestCallback);
    }

    /**
     * The operation name sent is "robOrder", which differs from the method name. Unlike repair,
     * versionNo, longitude and latitude are always added here, even when they are null or empty.
     * The payload is parsed as DepartBean.
     */
    public static void robingOrder(BaseActivity activity, RequestCallback requestCallback, String token, String woId, String userName,
                                   String telephone, String versionNo, String longitude, String latitude) {
        Log.d(TAG, "afterscram() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], woId = [" + woId + "], userName = [" + userName + "], telephone = [" + telephone + "]");
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("woId", woId));
        requestParams.add(new RequestParameter("userName", userName));
        requestParams.add(new RequestParameter("telephone", telephone));
        requestParams.add(new RequestParameter("versionNo", versionNo));
        requestParams.add(new RequestParameter("longitude", longitude));
        requestParams.add(new RequestParameter("latitude", latitude));
        final Type publicResp = new TypeToken<ApiResponse<DepartBean>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "robOrder",
                requestParams,
                publicResp,
                requestCallback);
    }

    /***
     * 订单详情中vin码录入
     */
    public static void vinInput(BaseActivity activity, RequestCallback requestCallback, String token, String woId, VinInputRequestParam request) {
        Log.d(TAG, "vinInput() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], request = [" + request + "]");
        // The request object's fields are reflected into the list first, and token and woId are
        // appended after them, so they come last in the list.
        final ArrayList<RequestParameter> requestParams = convertRequestParameters(request);
        // Here the token and woId go through StringUtilsPlus.getNotNullValue, whereas most methods
        // in this class pass their raw strings straight into RequestParameter.
        requestParams.add(new RequestParameter("token", StringUtilsPlus.getNotNullValue(token)));
        requestParams.add(new RequestParameter("woId", StringUtilsPlus.getNotNullValue(woId)));
        final Type pageStatusInfoType = new TypeToken<ApiResponse<PageStatusInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "vinInput",
                requestParams,
                pageStatusInfoType,
                requestCallback);
    }

    /***
     * 社会化订单单据录入
     */
    public static void vinInputSociety(BaseActivity activity, RequestCallback requestCallback, String token, String woCode, VinInputRequestParam request) {
        Log.d(TAG, "bwvinInput() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], request = [" + request + "]");
        // This differs from vinInput in only two ways: the order is identified by woCode instead
        // of woId, and the request goes to the "bwvinInput" operation. The same
        // VinInputRequestParam reflection and the same PageStatusInfo payload are used.
        final ArrayList<RequestParameter> requestParams = convertRequestParameters(request);
        requestParams.add(new RequestParameter("token", StringUtilsPlus.getNotNullValue(token)));
        requestParams.add(new RequestParameter("woCode", StringUtilsPlus.getNotNullValue(woCode)));
        final Type pageStatusInfoType = new TypeToken<ApiResponse<PageStatusInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "bwvinInput",
                requestParams,
                pageStatusInfoType,
                requestCallback);
    }

    /**
     * Sends token and woId and asks for a single WorkOrderInfo payload, even though the operation
     * name ends in List.
     */
    public static void queryWoInfoList(BaseActivity activity, RequestCallback requestCallback, String token, String woId) {
        Log.d(TAG, "queryWoInfoList() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], woId = [" + woId + "]");
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("woId", woId));
        final Type workOrderInfo = new TypeToken<ApiResponse<WorkOrderInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "queryWoInfoList",
                requestParams,
                workOrderInfo,
                requestCallback);

    }

    /**
     * Uses the same token and woId pair as queryWoInfoList, but parses the answer as
     * ServiceProcessInfoData.
     */
    public static void queryServiceProcessInfoList(BaseActivity activity, RequestCallback requestCallback, String token, String woId) {
        Log.d(TAG, "queryServiceProcessInfoList() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], woId = [" + woId + "]");
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("woId", woId));
        final Type serviceProcessInfo = new TypeToken<ApiResponse<ServiceProcessInfoData>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "queryServiceProcessInfoList",
                requestParams,
                serviceProcessInfo,
                requestCallback);

    }

    /**
     * The maintainStatus argument is sent under the key "type", and operationScheme is sent under
     * "maintainWay". Anyone renaming these parameters must keep the keys unchanged.
     */
    public static void repair(BaseActivity activity, RequestCallback requestCallback, String token, String woId, String maintainStatus, String operationScheme, String maintainContent, String lon, String lat) {
        Log.d(TAG, "repair() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], woId = [" + woId + "], type = [" + maintainStatus + "], maintainWay = [" + operationScheme + "], maintainContent = [" + maintainContent + "], lon = [" + lon + "], lat = [" + lat + "]");
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("woId", woId));
        requestParams.add(new RequestParameter("type", maintainStatus));
        requestParams.add(new RequestParameter("maintainWay", operationScheme));
        requestParams.add(new RequestParameter("maintainContent", maintainContent));
        // Coordinates are sent only as a pair. For example, lat "31.2" with lon "" sends neither
        // value. When both are present, lat is added before lon.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            requestParams.add(new RequestParameter("lat", lat));
            requestParams.add(new RequestParameter("lon", lon));
        }
        final Type publicResp = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "repair",
                requestParams,
                publicResp,
                requestCallback);

    }

    /***
     * 订单详情中 还车按钮
     * 附带车牌号，车架号，是否弃车 faultReason
     * @param maintainWay 维修方式
     */
    public static void repairCardNumber(BaseActivity activity, RequestCallback requestCallback, String token, String woId, String type, String maintainWay, String maintainContent, String lon, String lat, String chassisNum, String carNumber, String isForce, String faultReason, String guaranteeType) {
        Log.d(TAG, "repair() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], woId = [" + woId + "], type = [" + type + "], maintainWay = [" + maintainWay + "], maintainContent = [" + maintainContent + "], lon = [" + lon + "], lat = [" + lat + "]");
        // Builds the same base parameters as repair and calls the same "repair" operation. It then
        // adds vehicle identifiers, a fault reason and guaranteeType on top.
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("woId", woId));
        requestParams.add(new RequestParameter("type", type));
        requestParams.add(new RequestParameter("maintainWay", maintainWay));
        requestParams.add(new RequestParameter("maintainContent", maintainContent));
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            requestParams.add(new RequestParameter("lat", lat));
            requestParams.add(new RequestParameter("lon", lon));
        }
        // chassisNum, carNumber and isForce are sent all together or not at all. For example,
        // chassisNum "X" with an empty carNumber and isForce "1" adds none of the three.
        if (!TextUtils.isEmpty(chassisNum) && !TextUtils.isEmpty(carNumber) && !TextUtils.isEmpty(isForce)) {
            requestParams.add(new RequestParameter("chassisNum", chassisNum));
            requestParams.add(new RequestParameter("carNumber", carNumber));
            requestParams.add(new RequestParameter("isForce", isForce));
        }
        // faultReason is optional and is left out when it is null or empty.
        if (!TextUtils.isEmpty(faultReason)) {
            requestParams.add(new RequestParameter("faultReason", faultReason));
        }

        // guaranteeType is added with no emptiness check, so it is sent even when the caller
        // passes null.
        requestParams.add(new RequestParameter("guaranteeType", guaranteeType));
        final Type publicResp = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "repair",
                requestParams,
                publicResp,
                requestCallback);
    }

    /**
     * 社会化订单还车
     */
    public static void repairCardNumberSociety(BaseActivity activity, RequestCallback requestCallback, String token, String woCode, String description) {
        // Sends woCode and description to the "repairBw" operation and does no logging. None of
        // the coordinate or vehicle fields used by repairCardNumber are sent.
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("woCode", woCode));
        requestParams.add(new RequestParameter("description", description));
        final Type publicResp = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "repairBw",
                requestParams,
                publicResp,
                requestCallback);

    }

    public static void cancelRescue(BaseActivity activity, RequestCallback requestCallback, String token, String woId, String reason) {
        // Sends token, woId and reason to "cancelRescue" with no optional fields.
        Log.d(TAG, "cancelRescue() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], woId = [" + woId + "], reason = [" + reason + "]");
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("woId", woId));
        requestParams.add(new RequestParameter("reason", reason));
        final Type publicResp = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "cancelRescue",
                requestParams,
                publicResp,
                requestCallback);
    }

    /***
     * 拒绝救援操作，附带 closeTypeName
     */
    public static void cancelWorkOrder(BaseActivity activity, RequestCallback requestCallback, String token, String woId, String reason, String lon, String lat, String closeTypeName) {
        Log.d(TAG, "cancelWorkOrder() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], woId = [" + woId + "], reason = [" + reason + "]");
        // closeTypeName is always added, even when it is empty. The coordinates follow after it.
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("woId", woId));
        requestParams.add(new RequestParameter("reason", reason));
        requestParams.add(new RequestParameter("closeTypeName", closeTypeName));
        // This method uses the same both-or-neither rule for coordinates as repair, but it adds
        // lon before lat.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            requestParams.add(new RequestParameter("lon", lon));
            requestParams.add(new RequestParameter("lat", lat));
        }

        final Type publicResp = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "cancelWorkOrder",
                requestParams,
                publicResp,
                requestCallback);
    }

    /**
     * 拒绝社会车辆
     */
    public static void cancelWorkOrderBw(BaseActivity activity, RequestCallback requestCallback, String token, String woCode, String reason) {
        // Identifies the order by woCode rather than woId and calls "cancelWorkOrderBw". No
        // closeTypeName or coordinates are sent.
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("woCode", woCode));
        requestParams.add(new RequestParameter("reason", reason));
        final Type publicResp = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "cancelWorkOrderBw",
                requestParams,
                publicResp,
                requestCallback);
    }

    public static void directCloseOrder(BaseActivity activity, RequestCallback requestCallback, String token, String woId, String reason) {
        // Sends exactly the same token, woId and reason keys as cancelRescue, but targets the
        // "directCloseOrder" operation.
        Log.d(TAG, "directCloseOrder() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], woId = [" + woId + "], reason = [" + reason + "]");
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("woId", woId));
        requestParams.add(new RequestParameter("reason", reason));
        final Type publicResp = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "directCloseOrder",
                requestParams,
                publicResp,
                requestCallback);
    }

    public static void saveAppLocation(BaseActivity activity, RequestCallback requestCallback, String token, String deviceId, String lon, String lat, String uploadTime) {
        Log.d(TAG, "saveAppLocation() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], deviceId = [" + deviceId + "], lon = [" + lon + "], lat = [" + lat + "], uploadTime = [" + uploadTime + "]");
        // Every value, including lon, lat and uploadTime, is added with no emptiness check. The
        // strings are sent exactly as the caller formats them.
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("deviceId", deviceId));
        requestParams.add(new RequestParameter("lon", lon));
        requestParams.add(new RequestParameter("lat", lat));
        requestParams.add(new RequestParameter("uploadTime", uploadTime));
        final Type publicResp = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "saveAppLocation",
                requestParams,
                publicResp,
                requestCallback);
    }

    public static void backtoStation(BaseActivity activity, RequestCallback requestCallback, String token, String woId) {
        Log.d(TAG, "backtoStation() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], woId = [" + woId + "]");
        // Sends only token and woId to "backtoStation", and the response is untyped.
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("woId", woId));
        final Type publicResp = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "backtoStation",
                requestParams,
                publicResp,
                requestCallback);

    }

    public static void updateCarNum(BaseActivity activity, RequestCallback requestCallback, String token, String vin, String carNum, String lon, String lat, String secondLon, String secondLat, String secondCode) {
        Log.d(TAG, "updateCarNum() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], vin = [" + vin + "], carNum = [" + carNum + "], lon = [" + lon + "], lat = [" + lat + "], secondLon = [" + secondLon + "], secondLat = [" + secondLat + "], secondCode = [" + secondCode + "]");
        // vin is added before token here. Both the primary coordinates and the second ones, with
        // secondCode, are sent unconditionally, and the result is parsed as PageStatusInfo.
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("vin", vin));
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("carNum", carNum));
        requestParams.add(new RequestParameter("lon", lon));
        requestParams.add(new RequestParameter("lat", lat));
        requestParams.add(new RequestParameter("secondLon", secondLon));
        requestParams.add(new RequestParameter("secondLat", secondLat));
        requestParams.add(new RequestParameter("secondCode", secondCode));
        final Type typeJobList = new TypeToken<ApiResponse<PageStatusInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "updateCarNum",
                requestParams,
                typeJobList,
                requestCallback);
    }


    public static void workOrderList(BaseActivity activity, RequestCallback requestCallback, String token, String type, QueryBox queryBox) {
        // The QueryBox is reflected through convertRequestParameters2 instead of being read field
        // by field as in queryJobList. Which keys are sent for paging therefore depends on the
        // fields that helper returns.
        final ArrayList<RequestParameter> requestParams = convertRequestParameters2(queryBox);
        requestParams.add(new RequestParameter("token", token));
        // The caller's type is sent under the key "type". token and type are appended after the
        // reflected QueryBox entries.
        requestParams.add(new RequestParameter("type", type));

        final Type typeJobList = new TypeToken<ApiResponse<JobListData>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "workOrderList",
                requestParams,
                typeJobList,
                requestCallback);
    }



    public static void queryWoInfoByVin(BaseActivity activity,  String token,QueryWoInfoByVinRequestParam input,RequestCallback requestCallback,boolean istest) {
        // Reflects the QueryWoInfoByVinRequestParam into parameters through
        // convertRequestParameters and appends the token. It parses a single WorkOrderInfo
        // payload.
        Log.d(TAG, "queryWoInfoByVin() called with: activity = [" + activity + "], token = [" + token + "], input = [" + input + "], requestCallback = [" + requestCallback + "]");
        final ArrayList<RequestParameter> requestParams =  convertRequestParameters(input);
        requestParams.add(new RequestParameter("token", token));
        // When istest is true, an extra newOrder parameter with the value "0" is added. Otherwise
        // no newOrder key is sent at all.
        if (istest){
            requestParams.add(new RequestParameter("newOrder","0"));
        }
        final Type workOrderInfo = new TypeToken<ApiResponse<WorkOrderInfo>>() {
        }.getType();
        // The full parameter list is logged with the thread name just before dispatch, the same as
        // in the VIN list queries above.
        LogUtils.log(TAG, LogUtils.getThreadName() + "@@@@@@@@@@@@@@@ requestParamses:" + requestParams);
        RemoteService.getInstance().invoke(
                activity,
                "queryWoInfoByVin",
                requestParams,
                workOrderInfo,
                requestCallback);
    }


    public static void rushWoUserInfoCancel(BaseActivity activity, RequestCallback requestCallback, String token, String woId) {
        // Sends token and woId to "rushWoUserInfoCancel" and expects a status-only reply.
        Log.d(TAG, "rushWoUserInfoCancel() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], woId = [" + woId + "]");
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("woId", woId));
        final Type publicResp = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "rushWoUserInfoCancel",
                requestParams,
                publicResp,
                requestCallback);
    }

    public static void queryQrCode(BaseActivity activity, RequestCallback requestCallback, String token, String qrCode) {
        // Sends the scanned qrCode string together with the token. The response uses the raw
        // ApiResponse type, so no payload class is declared.
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("qrCode", qrCode));
        final Type publicResp = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "queryQrCode",
                requestParams,
                publicResp,
                requestCallback);
    }

    public static void querySecondLevelStationList(BaseActivity activity, RequestCallback requestCallback, String token, String lat, String lon) {
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        // Concatenation with "" turns a null lat or lon into the text "null". For example, a
        // missing latitude is sent as lat "null" rather than being omitted.
        requestParams.add(new RequestParameter("lat", "" + lat));
        requestParams.add(new RequestParameter("lon", "" + lon));

        final Type type = new TypeToken<ApiResponse<StationAddressInfoData>>() {
        }.getType();

        RemoteService.getInstance().invoke(
                activity,
                "querySecondLevelStationList",
                requestParams,
                type,
                requestCallback);
    }

    public static void querySecStationList(BaseActivity activity, RequestCallback requestCallback, String token) {
        // Sends only the token and parses the answer as StationInfoAll.
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        final Type secStationList = new TypeToken<ApiResponse<StationInfoAll>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "querySecStationList",
                requestParams,
                secStationList,
                requestCallback);
    }


    public static void getStationLocationInfoBw(BaseActivity activity, RequestCallback requestCallback, String token) {
        // Uses the same token-only request and the same StationInfoAll payload as
        // querySecStationList, but calls "getStationLocationInfoBw".
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        final Type secStationList = new TypeToken<ApiResponse<StationInfoAll>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "getStationLocationInfoBw",
                requestParams,
                secStationList,
                requestCallback);
    }

    public static void saveSecStationAdress(BaseActivity activity, RequestCallback requestCallback, String token, String id, String lon, String lat, String address, String type) {
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        // id is passed as is, while lon, lat, address and type are concatenated with "". Those
        // four therefore become the text "null" when the caller passes null.
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("id", id));
        requestParams.add(new RequestParameter("lon", "" + lon));
        requestParams.add(new RequestParameter("lat", "" + lat));
        requestParams.add(new RequestParameter("address", "" + address));
        requestParams.add(new RequestParameter("type", "" + type));
        final Type publicResp = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "saveSecStationAdress",
                requestParams,
                publicResp,
                requestCallback);
    }


    public static void queryDriverInfoList(BaseActivity activity, RequestCallback requestCallback, String token, String vin) {
        // Both values are wrapped with getNotNullValue before sending. The response is parsed as a
        // list of DriverInfo.
        Log.d(TAG, "queryDriverInfoList() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], vin = [" + vin + "]");
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", StringUtilsPlus.getNotNullValue(token)));
        requestParams.add(new RequestParameter("vin", StringUtilsPlus.getNotNullValue(vin)));
        final Type typeResult = new TypeToken<ApiResponse<List<DriverInfo>>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "queryDriverInfoList",
                requestParams,
                typeResult,
                requestCallback);

    }

    public static void vinCheck(BaseActivity activity,String token, String vin,RequestCallback requestCallback) {
        // The callback comes last in this signature, after vin. The response is untyped.
        Log.d(TAG, "vinCheck() called with: activity = [" + activity + "], token = [" + token + "], vin = [" + vin + "], requestCallback = [" + requestCallback + "]");
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", StringUtilsPlus.getNotNullValue(token)));
        requestParams.add(new RequestParameter("vin", StringUtilsPlus.getNotNullValue(vin)));
        final Type typeResult = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "vinCheck",
                requestParams,
                typeResult,
                requestCallback);
    }

    /**
     * Creates a new list for each call, so callers can append further entries without affecting
     * other requests. Each entry of the map returned by ClassUtilPlus.getStringFieldNameValue
     * becomes one RequestParameter, with the key as its name.
     */
    private static ArrayList<RequestParameter> convertRequestParameters(Object object) {
        LogUtils.log(TAG, LogUtils.getThreadName());
        ArrayList<RequestParameter> requestParameters = new ArrayList<>();
        Map<String, String> data = ClassUtilPlus.getStringFieldNameValue(object);
        // Parameters come out in the map's iteration order. Appending a key the object already
        // produced does not replace that entry, so the list would then hold both.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Every key and value is logged, so any field on the request object ends up in the
            // log.
            LogUtils.log(TAG, LogUtils.getThreadName() + "key= " + key + " and value= " + value);
            RequestParameter requestParameter = new RequestParameter(key, value);
            requestParameters.add(requestParameter);
        }
        return requestParameters;
    }

    /**
     * Follows the same loop as convertRequestParameters. The only difference is that it collects
     * fields through ClassUtilPlus.getStringIntFieldNameValue. It is used for the QueryBox in
     * workOrderList.
     */
    private static ArrayList<RequestParameter> convertRequestParameters2(Object object) {
        LogUtils.log(TAG, LogUtils.getThreadName());
        ArrayList<RequestParameter> requestParameters = new ArrayList<>();
        // Which fields this map contains is decided by the helper. Each entry is turned into one
        // RequestParameter exactly as in the other converter.
        Map<String, String> data = ClassUtilPlus.getStringIntFieldNameValue(object);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            LogUtils.log(TAG, LogUtils.getThreadName() + "key= " + key + " and value= " + value);
            RequestParameter requestParameter = new RequestParameter(key, value);
            requestParameters.add(requestParameter);
        }
        return requestParameters;
    }


    public static void queryGrantCarInfoList(BaseActivity activity, RequestCallback requestCallback, String activityId, String page_size, String page_number, String token) {
        // The paging values arrive as strings and are sent under page_size and page_number
        // unchanged. The token is added last in this method.
        Log.d(TAG, "queryGrantCarInfoList() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], activityId = [" + activityId + "], page_size = [" + page_size + "], page_number = [" + page_number + "]");
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("activityId", activityId));
        requestParams.add(new RequestParameter("page_size", page_size));
        requestParams.add(new RequestParameter("page_number", page_number));
        requestParams.add(new RequestParameter("token", token));
        final Type typeResult = new TypeToken<ApiResponse<GrantCarTypeListData>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "queryGrantCarInfoList",
                requestParams,
                typeResult,
                requestCallback);
    }

    public static void woOperateRecord(BaseActivity activity, RequestCallback requestCallback, String token, String woCode) {
        // Both values are wrapped with getNotNullValue, and the record is looked up by woCode. The
        // payload is parsed as ServiceRecordInfo.
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", StringUtilsPlus.getNotNullValue(token)));
        requestParams.add(new RequestParameter("woCode", StringUtilsPlus.getNotNullValue(woCode)));
        final Type typeResult = new TypeToken<ApiResponse<ServiceRecordInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "woOperateRecord",
                requestParams,
                typeResult,
                requestCallback);
    }

    public static void checkServer(BaseActivity activity, RequestCallback requestCallback) {
        // This is the only method here that passes null instead of a parameter list. It sends no
        // token, and the payload is parsed as a String.
        Log.d(TAG, "checkServer() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "]");
        final Type type = new TypeToken<ApiResponse<String>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "checkServer",
                null,
                type,
                requestCallback);
    }

    public static void carBlackList(BaseActivity activity, RequestCallback requestCallback, String token,String activityId, String page_size, String page_number) {
        // The paging strings are passed through as given, and the result is parsed as
        // CarBlackInfoData.
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("activityId", activityId));
        requestParams.add(new RequestParameter("page_size", page_size));
        requestParams.add(new RequestParameter("page_number", page_number));
        final Type type = new TypeToken<ApiResponse<CarBlackInfoData>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "carBlackList",
                requestParams,
                type,
                requestCallback);
    }

    public static void stationCarsPos(BaseActivity activity, RequestCallback requestCallback,String token,String radius,String serverStationId) {
        // serverStationId is always sent, and the result is parsed as WarningCarList.
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("serverStationId", serverStationId));
        // radius is optional. When it is null or empty the key is left out completely rather than
        // sent empty.
        if (!TextUtils.isEmpty(radius)){
            requestParams.add(new RequestParameter("radius", radius));
        }

        final Type type = new TypeToken<ApiResponse<WarningCarList>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "stationCarsPos",
                requestParams,
                type,
                requestCallback);
    }

    public static void setCarServiceNo(BaseActivity activity, RequestCallback requestCallback, String token, String warningId) {
        // Sends the token and warningId to "setCarServiceNo" and expects a status-only reply.
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("warningId", warningId));
        final Type publicResp = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "setCarServiceNo",
                requestParams,
                publicResp,
                requestCallback);
    }

    public static void querySecServerStationListById(BaseActivity activity, RequestCallback requestCallback, String token, String serverStationId) {
        // Sends the token and serverStationId, and reuses the StationAddressInfoData payload of
        // querySecondLevelStationList.
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("serverStationId", serverStationId));
        final Type type = new TypeToken<ApiResponse<StationAddressInfoData>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "querySecServerStationListById",
                requestParams,
                type,
                requestCallback);
    }

    public static void getPickUpCar(BaseActivity activity, RequestCallback requestCallback, String token, String woCode, String chassisNum, String applyReason) {
        // The operation name sent is "applyReceiverCar". The request includes woCode, chassisNum
        // and applyReason, and the payload is parsed as a plain String.
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("woCode", woCode));
        requestParams.add(new RequestParameter("chassisNum", chassisNum));
        requestParams.add(new RequestParameter("applyReason", applyReason));
        final Type type = new TypeToken<ApiResponse<String>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "applyReceiverCar",
                requestParams,
                type,
                requestCallback);
    }

    public static void getPickUpCarInfo(BaseActivity activity, RequestCallback requestCallback, String token, String woCode, String chassisNum) {
        // Sends the same woCode and chassisNum as getPickUpCar, minus applyReason, to
        // "applyReceiverCarInfo", and parses the answer as PickUpCar.
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("woCode", woCode));
        requestParams.add(new RequestParameter("chassisNum", chassisNum));
        final Type type = new TypeToken<ApiResponse<PickUpCar>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "applyReceiverCarInfo",
                requestParams,
                type,
                requestCallback);
    }

    public static void queryWoOperatePerson(BaseActivity activity, RequestCallback requestCallback, String token, String vin) {
        // This also parses the answer as PickUpCar, but looks it up by vin rather than by woCode.
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("vin", vin));
        final Type type = new TypeToken<ApiResponse<PickUpCar>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "queryWoOperatePerson",
                requestParams,
                type,
                requestCallback);
    }

    public static void getPartsList(BaseActivity activity, RequestCallback requestCallback, String token ,
                                    String pageNumber , String size , String keyword) {
        Log.d(TAG, "getPartsList() called with: activity = [" + activity + "], requestCallback = [" + requestCallback + "], token = [" + token + "], woId = [" + keyword + "]");
        // The page number is sent under "page_number", but the page size is sent under "size"
        // rather than "page_size" as in other paged calls.
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("page_number", pageNumber));
        requestParams.add(new RequestParameter("size", size));
        requestParams.add(new RequestParameter("keyword", keyword));
        final Type type = new TypeToken<ApiResponse<PartsListBean>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "getPartsList",
                requestParams,
                type,
                requestCallback);
    }

    public static void workOrderGo(BaseActivity activity, RequestCallback requestCallback, String token, String woId) {
        // Sends token and woId to "workOrderGo" and parses the payload as a String.
        final ArrayList<RequestParameter> requestParams = new ArrayList<>();
        requestParams.add(new RequestParameter("token", token));
        requestParams.add(new RequestParameter("woId", woId));
        final Type typeJobList = new TypeToken<ApiResponse<String>>() {
        }.getType();
        RemoteService.getInstance().invoke(
                activity,
                "workOrderGo",
                requestParams,
                typeJobList,
                requestCallback);
    }
}
