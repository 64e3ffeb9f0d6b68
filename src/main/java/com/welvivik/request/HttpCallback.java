/*
 * Adapts Retrofit callbacks into two abstract hooks, onSuccess and onFailed, routing by the body's
 * resultCode. Only a non-null body with resultCode 200 reaches onSuccess; every other response and
 * every transport failure ends in onFailed, and empty bodies and transport errors also show a
 * toast.
 */
package com.welvivik.request;

import android.text.TextUtils;

import com.common.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpCallback<T extends com.welvivik.fax.station.modules.spareparts.beans.MessageStatus> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // With no body there is no resultCode to read, so it fails before the checks below.
        if (response.body() == null) {
            ToastUtils.showShort("服务器异常，请稍后再试");
            onFailed(call, new Throwable("服务器异常，请稍后再试"));
            return;
        }
        if (response.body().resultCode == 200) {
            onSuccess(call, response.body());
        } else if (!TextUtils.isEmpty(response.body().message)) {
            String errorInfo = ErrorInfo.getErrorInfo(response.body().resultCode, response.body().message);
            onFailed(call, new Throwable(errorInfo));
        } else {
            onFailed(call, new Throwable("服务器异常，请稍后再试"));
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        ToastUtils.showShort("网络异常");
        t.printStackTrace();
        onFailed(call, t);
    }

    /**
     * 成功
     */
    public abstract void onSuccess(Call call, T response);

    /**
     * 失败
     */
    public abstract void onFailed(Call call, Throwable throwable);
}
