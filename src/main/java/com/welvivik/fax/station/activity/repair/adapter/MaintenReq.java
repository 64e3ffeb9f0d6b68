/*
 * Static helpers that each start one asynchronous call to the maintenance and work-order service
 * and report the outcome to the given HttpCallback. Every method follows the same order: set the
 * Retrofit base address on the shared HttpClient, build the Call from its API service, register
 * that Call with HttpClient under the caller's tag, then enqueue it. Nothing is returned, so both
 * results and failures arrive only through the callback.
 */
package com.welvivik.fax.station.activity.repair.adapter;

import com.welvivik.fax.station.activity.feed.bean.FeedRequestBean;
import com.welvivik.fax.station.activity.repair.beans.FirstMaintainBean;
import com.welvivik.fax.station.activity.repair.beans.MaintainRemindBean;
import com.welvivik.fax.station.activity.repair.beans.MaintenBean;
import com.welvivik.fax.station.activity.repair.beans.NameValidStatus;
import com.welvivik.fax.station.activity.repair.beans.OrderSupportBean;
import com.welvivik.fax.station.activity.repair.beans.TeamInfoBean;
import com.welvivik.request.HttpCallback;
import com.welvivik.request.HttpClient;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class MaintenReq {

    // 根据车系获取保养项目及保养项目内容
    public static void queryMaintenList(Object tag, HttpCallback<MaintenBean> callback, String token, String modelOutCode) {
        // The base address is set again before the service is fetched on every call, so each
        // request uses this address whatever an earlier request set.
        HttpClient.getInstance().initRetrofit("http://service.example:8081/api/");
        Call<MaintenBean> call = HttpClient.getApiService().queryMaintenList(token,modelOutCode);
        HttpClient.getInstance().add(tag, call);
        // enqueue returns at once, and the callback receives the MaintenBean response or the
        // failure later.
        call.enqueue(callback);
    }

    /**
     * The token and the project code are passed through unchanged, and the answer is delivered as
     * a NameValidStatus.
     */
    public static void queryNameValidManualStatus(Object tag, HttpCallback<NameValidStatus> callback, String token, String mainenanceProjectCode) {
        HttpClient.getInstance().initRetrofit("http://service.example:8081/api/");
        Call<NameValidStatus> call = HttpClient.getApiService().queryNameValidManualStatus(token,mainenanceProjectCode);
        HttpClient.getInstance().add(tag, call);
        call.enqueue(callback);
    }

    // 获取首保提醒日期
    public static void queryFirstMaintainRemind(Object tag, HttpCallback<MaintainRemindBean> callback, String token, String orderNo) {
        HttpClient.getInstance().initRetrofit("http://service.example:8081/api/");
        Call<MaintainRemindBean> call = HttpClient.getApiService().queryFirstMaintainRemind(token,orderNo);
        HttpClient.getInstance().add(tag, call);
        call.enqueue(callback);
    }

    // 获取车辆首保项目
    public static void queryCarFirstMaintainProject(Object tag, HttpCallback<FirstMaintainBean> callback, String token, String orderNo) {
        HttpClient.getInstance().initRetrofit("http://service.example:8081/api/");
        Call<FirstMaintainBean> call = HttpClient.getApiService().queryCarFirstMaintainProject(token,orderNo);
        HttpClient.getInstance().add(tag, call);
        call.enqueue(callback);
    }

    public static void getUserTeamInfo(Object tag, HttpCallback<TeamInfoBean> callback, String token) {
        HttpClient.getInstance().initRetrofit("http://service.example:8081/api/");
        Call<TeamInfoBean> call = HttpClient.getApiService().getUserTeamInfo(token);
        HttpClient.getInstance().add(tag, call);
        call.enqueue(callback);
    }

    //查询是否允许人工辅助
    public static void ifWoSupported(Object tag, HttpCallback<OrderSupportBean> callback, String token, String workOder) {
        // Unlike the other methods, this one builds the address by replacing every "dev" in the
        // base string with "test" and then appending the slash. When the string holds no "dev",
        // the result is the same address the other methods use.
        HttpClient.getInstance().initRetrofit("http://service.example:8081/api".replace("dev", "test") + "/");
        Call<OrderSupportBean> call = HttpClient.getApiService().ifWoSupported(token,workOder);
        HttpClient.getInstance().add(tag, call);
        call.enqueue(callback);
    }

    //工单确认
    public static void confirm(Object tag, HttpCallback<OrderSupportBean> callback, String token, String workOder,
                               int is_confirmed,String mainten_project_code, String closing_car_mileage) {
        HttpClient.getInstance().initRetrofit("http://service.example:8081/api/");
        // is_confirmed goes out as an int and closing_car_mileage as a String, both unchanged and
        // in the order the API method takes them.
        Call<OrderSupportBean> call = HttpClient.getApiService().confirm(token,workOder,is_confirmed,mainten_project_code,closing_car_mileage);
        HttpClient.getInstance().add(tag, call);
        call.enqueue(callback);
    }

    public static void applyRecord(Object tag, HttpCallback<OrderSupportBean> callback, FeedRequestBean map) {
        HttpClient.getInstance().initRetrofit("http://service.example:8081/api/");
        Gson gson = new Gson();
        // The whole FeedRequestBean is serialized by Gson into the body, so its field names become
        // the JSON keys, and null fields are left out, as Gson does by default.
        String json = gson.toJson(map);
        // The body is declared as UTF-8 JSON. This is the only method here that sends a request
        // body instead of separate parameters, and it takes no token.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<OrderSupportBean> call = HttpClient.getApiService().applyRecord(requestBody);
        HttpClient.getInstance().add(tag, call);
        call.enqueue(callback);
    }


}
