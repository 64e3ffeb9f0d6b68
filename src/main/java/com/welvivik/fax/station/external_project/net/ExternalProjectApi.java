/*
 * Sends the external-project requests through a shared Retrofit service and reports each outcome
 * through a ResultCallback. Every public method first reads the current user's token from the
 * application object, builds the call with it either as a parameter or inside an
 * ExternalRequestBody, and hands the call to dealsResult. dealsResult enqueues the call
 * asynchronously and turns the server's MessageStatus wrapper into onSuccess with its data or
 * onFail with a message. The static block points HttpClient at the base URL once, when the class
 * is first loaded, before any method here can build a call.
 */
package com.welvivik.fax.station.external_project.net;

import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.external_project.bean.DisposeData;
import com.welvivik.fax.station.external_project.bean.ExternalData;
import com.miriza.common.utils.LogUtils;
import com.welvivik.request.HttpClient;
import com.welvivik.request.MessageStatus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExternalProjectApi {
    private static final String TAG = ExternalProjectApi.class.getSimpleName();
    private static final String baseUrl = "http://station.example:8081/api/";

    static {
        // Runs once at class load, so initRetrofit has been called before any method here calls
        // getApiService.
        HttpClient.getInstance().initRetrofit(baseUrl);
        LogUtils.log(TAG, "baseUrl:" + baseUrl);
    }


    /**
     * 请求对外事务的数据
     *
     * @param stationCode
     * @param disposalStartTime
     * @param disposalEndTime
     * @param callback
     */
    public static void getExternalProjectList(String stationCode, String disposalStartTime, String disposalEndTime, final ResultCallback<ExternalData> callback) {
        // Reads the token at call time, so each request uses the token currently stored for the
        // user.
        String token = MyApplication.getMyApplication().getUserInfo().getToken();

        Call<MessageStatus<ExternalData>> call = HttpClient.getApiService().getExternalProjectList(token, stationCode, disposalStartTime, disposalEndTime);
        dealsResult(call, callback);
    }


    /**
     * 查询处理信息
     *
     * @param checkChangeList
     * @param callback
     */
    public static void checkExternalProjectStatus(List<DisposeData> checkChangeList, final ResultCallback<ArrayList<DisposeData>> callback) {
        String token = MyApplication.getMyApplication().getUserInfo().getToken();

        ExternalRequestBody externalRequestBody = new ExternalRequestBody(token);
        externalRequestBody.setCheckChangeList(checkChangeList);

        Call<MessageStatus<ArrayList<DisposeData>>> call = HttpClient.getApiService().checkExternalProjectStatus(externalRequestBody);
        dealsResult(call, callback);

    }

    /**
     * 处理开始接口（type为1）
     * <p>
     * 处理结束接口（其他type）
     *
     * @param type
     * @param woCode
     * @param disposalList
     * @param callback
     */
    public static void disposeCommit(int type, String woCode, List<DisposeData> disposalList, final ResultCallback<Object> callback) {
        // Only type 1 goes to disposalStart, which also sends woCode; any other value, for example
        // 0 or 2, goes to disposalEnd, and woCode is dropped.
        if (type == 1) {
            disposalStart(disposalList, woCode, callback);
        } else {
            disposalEnd(disposalList, callback);
        }
    }

    private static void disposalEnd(List<DisposeData> disposalList, final ResultCallback<Object> callback) {
        String token = MyApplication.getMyApplication().getUserInfo().getToken();

        // Only disposalList is set here, so checkChangeList and woCode stay null in the body.
        ExternalRequestBody body = new ExternalRequestBody(token);
        body.setDisposalList(disposalList);

        Call<MessageStatus<Object>> call = HttpClient.getApiService().disposalEnd(body);
        dealsResult(call, callback);
    }

    private static void disposalStart(List<DisposeData> disposalList, String woCode, final ResultCallback<Object> callback) {
        String token = MyApplication.getMyApplication().getUserInfo().getToken();

        ExternalRequestBody body = new ExternalRequestBody(token);
        body.setWoCode(woCode);
        body.setDisposalList(disposalList);

        Call<MessageStatus<Object>> call = HttpClient.getApiService().disposalStart(body);
        dealsResult(call, callback);

    }


    /**
     * 更新ServiceStationInfo
     *
     * @param stationId
     * @param areaCode
     * @param longitude
     * @param dimension
     * @param callback
     */

    public static void updateStationInfo(long stationId, String areaCode, String longitude, String dimension, final ResultCallback<Object> callback) {
        String token = MyApplication.getMyApplication().getUserInfo().getToken();

        Call<MessageStatus<Object>> call = HttpClient.getApiService().updateStationInfo(token, stationId, areaCode, longitude, dimension);
        dealsResult(call, callback);

    }

    /**
     * 获取ServiceStationPic
     *
     * @param callback
     */
    public static void getServiceStationPic(final ResultCallback<Object> callback) {
        String token = MyApplication.getMyApplication().getUserInfo().getToken();

        Call<MessageStatus<Object>> call = HttpClient.getApiService().getServiceStationPic(token);
        dealsResult(call, callback);
    }


    /**
     * 执行请求，resultCode为200时回调成功，否则回调失败信息
     */
    private static <T> void dealsResult(Call<MessageStatus<T>> call, final ResultCallback<T> callback) {
        call.enqueue(new Callback<MessageStatus<T>>() {
            @Override
            public void onResponse(Call<MessageStatus<T>> call, Response<MessageStatus<T>> response) {
                MessageStatus<T> body = response.body();
                // Retrofit gives a null body when the HTTP status is not successful, so those
                // cases end in onFail with the fixed message rather than one from the server.
                if (body == null) {
                    callback.onFail("获取数据异常");
                    return;
                }
                // The HTTP call succeeded, but the server's own resultCode decides the outcome:
                // 200 passes data, which may be null, to onSuccess, and any other code, say 500,
                // sends the server's message to onFail.
                if (body.resultCode == 200) {
                    T t = body.data;
                    callback.onSuccess(t);
                } else {
                    callback.onFail(body.message);
                }
            }

            @Override
            public void onFailure(Call<MessageStatus<T>> call, Throwable t) {
                // Network errors, timeouts and conversion failures arrive here; the message passed
                // on may be null.
                callback.onFail(t.getMessage());
            }
        });
    }

}
