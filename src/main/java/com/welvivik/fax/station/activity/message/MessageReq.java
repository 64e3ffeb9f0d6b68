/*
 * Static wrappers that each send one ApiServices request asynchronously. Every method takes the
 * same steps: call HttpClient's initRetrofit with the fixed base address, build the call from the
 * shared API service, register the call with HttpClient under the caller's tag, and then enqueue
 * it so the callback receives the parsed response or the failure. Only the fault-structure request
 * adds parameters beyond the token.
 */
package com.welvivik.fax.station.activity.message;

import com.welvivik.fax.station.activity.message.bean.MessageCountBean;
import com.welvivik.fax.station.activity.message.bean.UserMessage;
import com.welvivik.fax.station.activity.repair.beans.FaultBean;
import com.welvivik.fax.station.activity.repair.beans.PartTrackStateBean;
import com.welvivik.request.HttpCallback;
import com.welvivik.request.HttpClient;
import com.welvivik.request.MessageStatus;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 消息、备件追踪提醒和故障分类的请求（Retrofit，见 ApiServices）
 */
public class MessageReq {
    private static final String BASE_URL = "http://service.example:8081/api/";

    // 未读消息个数
    public static void queryUnreadMessageCount(Object tag, HttpCallback<MessageCountBean> callback, String token) {
        // initRetrofit is called on every request, before the call is built from getApiService.
        HttpClient.getInstance().initRetrofit(BASE_URL);
        Call<MessageCountBean> call = HttpClient.getApiService().queryUnreadMessageCount(token);
        // The call is registered under tag before it is enqueued, in the same order in every
        // method.
        HttpClient.getInstance().add(tag, call);
        call.enqueue(callback);
    }

    // 消息列表（分页）
    public static void queryUserMessageList(Object tag, HttpCallback<UserMessage> callback, String token, String pageNumber, String pageSize) {
        HttpClient.getInstance().initRetrofit(BASE_URL);
        Call<UserMessage> call = HttpClient.getApiService().queryUserMessageList(token, pageNumber, pageSize);
        HttpClient.getInstance().add(tag, call);
        call.enqueue(callback);
    }

    // 全部消息设为已读
    public static void setMessageRead(Object tag, HttpCallback<MessageStatus> callback, String token) {
        HttpClient.getInstance().initRetrofit(BASE_URL);
        Call<MessageStatus> call = HttpClient.getApiService().setMessageRead(token);
        HttpClient.getInstance().add(tag, call);
        call.enqueue(callback);
    }

    // 备件追踪入口及物流提醒
    public static void getPartTrackState(Object tag, HttpCallback<PartTrackStateBean> callback, String token) {
        HttpClient.getInstance().initRetrofit(BASE_URL);
        Call<PartTrackStateBean> call = HttpClient.getApiService().getPartTrackState(token);
        HttpClient.getInstance().add(tag, call);
        call.enqueue(callback);
    }

    // 主损件故障分类：一级（两个编号为空）、二级（给一级编号）、三级（给一、二级编号）
    public static void getMainLossPartsFaultStructure(Object tag, HttpCallback<FaultBean> callback, String token, String firstNumber, String secondNumber) {
        HttpClient.getInstance().initRetrofit(BASE_URL);
        // Both keys are put on every call with whatever the caller passed, including null or empty
        // values.
        Map<String, Object> map = new HashMap<>();
        map.put("firstNumber", firstNumber);
        map.put("secondNumber", secondNumber);
        Call<FaultBean> call = HttpClient.getApiService().getMainLossPartsFaultStructure(token, map);
        HttpClient.getInstance().add(tag, call);
        call.enqueue(callback);
    }
}
