/*
 * Re-sends the stored failed location points of one work order, named by the intent's woCode
 * extra, to the rescue-route upload endpoint. onHandleIntent checks the order for failed rows,
 * prunes failed rows by a fixed cutoff, and checks again. It then hands the order's failed points
 * and the token of the user held by MyApplication to uploadPosition. An accepted reply marks each
 * sent point in DBLocation, then either sends the next batch of failed points or, once none are
 * left, deletes the order and clears its progress keys in LocalStorage. Errors, cancellations and
 * rejected replies only log, leaving the rows for a later intent.
 */
package com.welvivik.fax.station.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import androidx.annotation.Nullable;
import android.widget.Toast;

import com.welvivik.fax.station.BuildConfig;
import com.welvivik.fax.station.MyApplication;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.SystemUtils;
import com.welvivik.mvp.GlobalAddress;
import com.welvivik.mvp.entry.UserInfo;
import com.dralafen.DBLocation;
import com.dralafen.LocalStorage;
import com.common.utils.AppUtil;
import com.sytevel.api.ApiResponse;
import com.sytevel.model.OuthelpData;
import com.sytevel.model.OuthelpInfo;
import com.sytevel.model.OuthelpPosInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.body.StringBody;
import org.xutils.x;

/**
 * Description: 位置补传
 * <p>
 */
public class LocationService extends IntentService {
    private static final String TAG = "LocationService补传";
    private String token;
    private String woCode;
    private HashMap<String, OuthelpPosInfo> hashMap = new HashMap<>();
    private List<OuthelpPosInfo> mList = null;
    /**
     * Assigned at the top of each handled intent; uploadPosition and its callback use it for the
     * device id and the LocalStorage context, so an upload must not start before it is set.
     */
    private MyApplication myApplication;

    public LocationService() {
        super("LocationService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Runs on the IntentService worker thread, one intent at a time; a null intent does
        // nothing.
        if (null != intent) {
            // 获取工单号
            woCode = intent.getStringExtra("woCode");
            myApplication = (MyApplication) getApplication();
            // Nothing happens unless the order has failed rows; only the size of this two-argument
            // query with 1 is looked at, here and again after pruning.
            if (DBLocation.getInstance().queryOrderFail(woCode, 1).size() > 0) {
                // A fixed cutoff parsed from the literal by SystemUtils and passed to
                // deleteOrderFail; that call takes no order code, and it runs before the order is
                // checked again.
                int deleteBefore= SystemUtils.getStringToDate("2019-12-21 21:00:00");
                LogUtils.logd("ssss delete", "------" + deleteBefore);
                DBLocation.getInstance().deleteOrderFail(deleteBefore);
                // Checked again because pruning may have removed every failed row of this order,
                // in which case no request is sent.
                if (DBLocation.getInstance().queryOrderFail(woCode, 1).size() > 0) {
                    LogUtils.logd("ssss 补传经纬度", "------"+deleteBefore);
                    // If no user info is available, the token field keeps the value from an
                    // earlier intent, or null on the first one, and that value is what gets sent.
                    UserInfo userInfo = myApplication.getUserInfo();
                    if (null != userInfo) {
                        token = userInfo.getToken();
                    }
                    // The one-argument query loads the order's failed points for the first batch;
                    // follow-up batches come from the query with 1000 in the callback.
                    mList = DBLocation.getInstance().queryOrderFail(woCode);
                    LogUtils.logd("ssss location start", woCode+"---"+mList.size());
                    // Returns as soon as the request is queued; the response is handled in the
                    // callback, possibly after this intent has finished.
                    uploadPosition(token, mList);
                }
            }
        }
    }

    // 日志中隐藏token
    private static String hideToken(String json, String token) {
        // The guard matters for the empty case: replacing an empty string would insert the mask
        // between every character of the JSON.
        if (token == null || token.isEmpty()) {
            return json;
        }
        // Every occurrence of the token is masked, e.g. with token abc the text {"token":"abc"} is
        // logged as {"token":"***"}.
        return json.replace(token, "***");
    }

    /**
     * 调用JSON上传数据接口
     */
     private void uploadPosition(final String token, final List<OuthelpPosInfo> pointList) {
        // The request body gets its own copy of the list, while the callback walks the caller's
        // list to mark rows.
        final ArrayList<OuthelpPosInfo> pointList1 = new ArrayList<>();
        pointList1.addAll(pointList);
        // Captured now because the callback runs later, when the woCode field may already hold a
        // later intent's value; an empty list falls back to the field.
        final String orderWoCode = pointList.isEmpty() ? woCode : pointList.get(0).getWoCode();
        final OuthelpData outhelpData = new OuthelpData(); // 求助位置数据
        outhelpData.setToken(token); // 用户唯一标识
        outhelpData.setPointList(pointList1); // 求助位置数据
        // The body carries the token, the point list and the device id, and Gson serializes the
        // whole object below.
        outhelpData.setDeviceId(AppUtil.getDeviceId(myApplication.getApplicationContext()));

        final Gson gson = new Gson();
        String outhelpDataJson = gson.toJson(outhelpData); // JSONString
        try {
            final String mobileUploadRoutePointUrl = GlobalAddress.server_url + "/qingqi/servicestation/uploadRescueRoutePoint";
            final RequestParams params = new RequestParams(mobileUploadRoutePointUrl);
            StringBody stringBody = new StringBody(outhelpDataJson, "utf-8"); // 构建String类型的RequestBody，上传的参数放这里，这里就放了个JSONString
            params.setRequestBody(stringBody);
            // The log line holds a local timestamp and the JSON, with the token masked by
            // hideToken.
            LogUtils.logd(TAG, "补传参数====：\n" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + hideToken(outhelpDataJson, token)+"\n");
            // Posted asynchronously through xUtils; only the success callback changes database or
            // storage state.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "补传位置onSuccess====" + result);
                    Type listType = new TypeToken<ApiResponse<List<OuthelpInfo>>>() {
                    }.getType();
                    // Parses the reply as an ApiResponse wrapping a list of OuthelpInfo; only its
                    // result code and message decide the outcome.
                    ApiResponse<List<OuthelpInfo>> outhelpResponse = gson.fromJson(result, listType);
                    ArrayList<OuthelpInfo> otherOutholpList = (ArrayList<OuthelpInfo>) outhelpResponse.getData();
                    String resultCodeStr = String.valueOf(outhelpResponse.getResultCode());
                    String resultMsg = outhelpResponse.getMessage();
                    boolean isSuccess = false;
                    // A reply is accepted when the code is 200 or the message is null or empty:
                    // code 500 with message "error" is rejected, while code 500 with an empty
                    // message still counts as accepted.
                    if (resultCodeStr.equals("200") || resultMsg == null || resultMsg.equals("")) { // 业务处理成功/系统未处理
                        isSuccess = true;
                    }
                    if (isSuccess) {
                        // Marks each sent point with status 1 in DBLocation, keyed by its
                        // work-order code and index.
                        for (OuthelpPosInfo info : pointList) {
                            String wC = info.getWoCode();
                            int index = info.getIndex();
                            DBLocation.getInstance().update(wC, index, 1);
                            LogUtils.logd("ssss locationService", info.getIndex()+"----"+info.getTime());
                        }

                        // When the order has no failed rows left, the order is deleted and its
                        // progress in LocalStorage is reset: woCode to empty, index to 0 and
                        // orderEndTime to empty.
                        if (DBLocation.getInstance().queryOrderFail(orderWoCode).size() == 0) {
                            DBLocation.getInstance().deleteOrder(orderWoCode);
                            new LocalStorage(myApplication.getApplicationContext()).putString("woCode", "");
                            new LocalStorage(myApplication.getApplicationContext()).putInt("index", 0);
                            new LocalStorage(myApplication.getApplicationContext()).putString("orderEndTime", "");
                        } else {
                            // Otherwise the rows returned by the two-argument query with 1000 are
                            // sent the same way, so batches chain until the query comes back empty
                            // or a request is not accepted.
                            List<OuthelpPosInfo> mList1 = DBLocation.getInstance().queryOrderFail(orderWoCode, 1000);
                            uploadPosition(token, mList1);
                        }

                        // The toast shows only outside release builds, and it follows both the
                        // cleanup branch and the chaining branch.
                        if (!BuildConfig.BUILD_TYPE.equals("release")) {
                            showMsg("补传数据完成");
                        }
                    } else {
                        // A rejected batch keeps its failed state, so only a later intent sends it again.
                        LogUtils.logd(TAG, LogUtils.getThreadName() + "补传位置rejected====" + resultCodeStr);
                    }
                }

                // A network error only logs; the batch's rows stay failed and are sent again only
                // by a later intent.
                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "补传位置onError====");
                }

                @Override
                public void onCancelled(CancelledException arg0) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "补传位置onCancelled====");
                }

                // Logged after each request ends, whichever of the other callbacks ran before it.
                @Override
                public void onFinished() {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "补传位置onFinished====");
                }
            });
        } catch (Exception e) {
            // Failures while building the request are only printed, and the rows stay failed.
            e.printStackTrace();
        }
    }

    /**
     * onHandleIntent and the callbacks may not run on a thread with a Looper, so the toast is
     * posted to the main looper.
     */
    public void showMsg(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LocationService.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 调用JSON上传数据接口
     */
    private void uploadPosition(final String token, final java.util.HashMap<String, OuthelpPosInfo> pointMap) {
        ArrayList<OuthelpPosInfo> pointList = new ArrayList<>();
        pointList.addAll(pointMap.values());
        final OuthelpData outhelpData = new OuthelpData(); // 求助位置数据
        outhelpData.setToken(token); // 用户唯一标识
        outhelpData.setPointList(pointList); // 求助位置数据
        outhelpData.setDeviceId(AppUtil.getDeviceId(myApplication.getApplicationContext()));

        final Gson gson = new Gson();
        String outhelpDataJson = gson.toJson(outhelpData); // JSONString
        try {
            final String mobileUploadRoutePointUrl = GlobalAddress.server_url + "/qingqi/servicestation/uploadRescueRoutePoint";
            final RequestParams params = new RequestParams(mobileUploadRoutePointUrl);
            StringBody stringBody = new StringBody(outhelpDataJson, "utf-8"); // 构建String类型的RequestBody，上传的参数放这里，这里就放了个JSONString
            params.setRequestBody(stringBody);
            LogUtils.logd(TAG, "补传参数====：\n" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + hideToken(outhelpDataJson, token)+"\n");

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "补传位置onSuccess====" + result);
                    Type listType = new TypeToken<ApiResponse<List<OuthelpInfo>>>() {
                    }.getType();
                    ApiResponse<List<OuthelpInfo>> outhelpResponse = gson.fromJson(result, listType);
                    ArrayList<OuthelpInfo> otherOutholpList = (ArrayList<OuthelpInfo>) outhelpResponse.getData();
                    for (OuthelpPosInfo info : pointMap.values()) {
                        String resultCodeStr = String.valueOf(outhelpResponse.getResultCode());
                        String resultMsg = outhelpResponse.getMessage();
                        String wC = info.getWoCode();
                        int index = info.getIndex();
                        boolean isSuccess = false;
                        if (resultCodeStr.equals("200") || resultMsg.equals("")) { // 业务处理成功/系统未处理
                            isSuccess = true;
                        }
                        if (isSuccess) {
                            if (null != otherOutholpList && otherOutholpList.size() > 0) {
                                if (resultCodeStr.equals("200")) {
                                    for (OuthelpInfo outholpInfo : outhelpResponse.getData()) {
                                        DBLocation.getInstance().update(outholpInfo.getWoCode(), index, 1);
                                        mList.remove(outholpInfo);
                                        hashMap.remove(info);
                                    }

                                    if (DBLocation.getInstance().queryOrderFail(info.getWoCode()).size() == 0) {
                                        DBLocation.getInstance().deleteOrder(info.getWoCode());
                                        new LocalStorage(myApplication.getApplicationContext()).putString("woCode", "");
                                        new LocalStorage(myApplication.getApplicationContext()).putInt("index", 0);
                                        new LocalStorage(myApplication.getApplicationContext()).putString("orderEndTime", "");
                                    } else {
                                        mList = DBLocation.getInstance().queryOrderFail(wC);
                                        for (OuthelpPosInfo info1 : mList) {
                                            hashMap.put(info1.getWoCode(), info1);
                                        }
                                        uploadPosition(token, hashMap);
                                    }
                                }
                            }
                        } else {
                            uploadPosition(token, hashMap);
                        }
                    }
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "补传位置onError====");
                }

                @Override
                public void onCancelled(CancelledException arg0) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "补传位置onCancelled====");
                }

                @Override
                public void onFinished() {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "补传位置onFinished====");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
