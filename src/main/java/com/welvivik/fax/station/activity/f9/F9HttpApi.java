/*
 * Static helpers that send three remote requests keyed by a vehicle's vin, with no shared state
 * beyond the log tag. The car scan call goes through RemoteService under the operation name
 * "carScan", sends vin and token, and declares the reply type so the callback gets an ApiResponse
 * of ProcessInfoData. The two terminal queries skip RemoteService and call xUtils HTTP GET
 * directly on URLs taken from Configuration. Each returns without a result; the outcome reaches
 * the caller's callback.
 */
package com.welvivik.fax.station.activity.f9;

import android.util.Log;

import com.welvivik.mvp.engine.RemoteService;
import com.common.utils.StringUtilsPlus;
import com.sytevel.Configuration;
import com.sytevel.model.ProcessInfoData;
import com.google.gson.reflect.TypeToken;
import com.infrastructure.activity.BaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.infrastructure.net.RequestParameter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * F9 接口类
 */
public class F9HttpApi {
    private static final String TAG = "F9HttpApi";

    /**
     * 汽车扫描的接口
     *
     * @param activity
     * @param requestCallback
     * @param vin
     * @param token
     */
    public static void carScan(BaseActivity activity, RequestCallback requestCallback, String vin, String token) {
        Log.d(TAG, "carScan() called with: " + "activity = [" + activity + "], requestCallback = [" + requestCallback + "], vin = [" + vin + "]");
        List<RequestParameter> params = new ArrayList<>();
        // vin and token pass through getNotNullValue before being added.
        params.add(new RequestParameter("vin", StringUtilsPlus.getNotNullValue(vin)));
        params.add(new RequestParameter("token", StringUtilsPlus.getNotNullValue(token)));
        // The anonymous TypeToken subclass keeps the generic argument that erasure would drop, so
        // Gson can parse into ApiResponse<ProcessInfoData>.
        Type returnType = new TypeToken<ApiResponse<ProcessInfoData>>() {
        }.getType();
        RemoteService.getInstance().invoke(activity, "carScan", params, returnType, requestCallback);
    }

	public static void requestTerminalDetect(Callback.CommonCallback commonCallback, String vin) {
		Log.d(TAG, "requestTerminalStatus()" + ", requestCallback = [" + commonCallback + "], vin = [" + vin + "]");
        // The URL is read from the static Configuration field on each call, so a later change
        // applies to the next request.
        String terminalDetectUrl = Configuration.queryTerminalDetectUrl;
        RequestParams params = new RequestParams(terminalDetectUrl);
		// The vin is sent under the key "chassic".
		params.addBodyParameter("chassic", vin);
		// xUtils runs the request asynchronously and reports success, error, cancel and finish
		// through commonCallback.
		x.http().get(params, commonCallback);
	}
	
    /**
     * 请求终端状态接口
     *
     * @param vin 底盘号
     */
    public static void requestTerminalStatus(Callback.CommonCallback commonCallback, String vin) {
        Log.d(TAG, "requestTerminalStatus()" + ", requestCallback = [" + commonCallback + "], vin = [" + vin + "]");
        String terminalStatusUrl = Configuration.queryTerminalStatusUrl;
        RequestParams params = new RequestParams(terminalStatusUrl);
        // The same "chassic" key and asynchronous GET as the terminal detect request, but against
        // the status URL.
        params.addBodyParameter("chassic", vin);
       x.http().get(params, commonCallback);
    }
}
