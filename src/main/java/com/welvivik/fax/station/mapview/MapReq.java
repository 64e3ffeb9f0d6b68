/*
 * Starts an asynchronous request for all secondary station positions, passing the token to the API
 * service and delivering the result to the callback.
 */
package com.welvivik.fax.station.mapview;

import com.welvivik.request.HttpCallback;
import com.welvivik.request.HttpClient;

import retrofit2.Call;

public class MapReq {

    /**
     * 查询所有次站站点位置
     *
     * @param requester 请求对象
     * @param callback  回调
     */
    public static void querySecStation(
                                       Object requester,
                                       HttpCallback<SecStationBean> callback, String token) {
        // The base URL is set again on every call, before the service is fetched.
        HttpClient.getInstance().initRetrofit("http://station.example:8081/api/");
        Call<SecStationBean> call = HttpClient.getApiService().querySecStation(token);
        // Registers the call with the client under the requester object before it is enqueued.
        HttpClient.getInstance().add(requester, call);
        call.enqueue(callback);
    }
}
