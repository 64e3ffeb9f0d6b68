/*
 * An action exposes the Context it runs with and a replaceable callback for its Object result.
 */
package com.privobex.ids.action;

import android.content.Context;

import com.privobex.ids.action.callback.Callback;

/**
 * 业务行为：执行时的上下文和结果回调
 */
public interface IRXDAction {

    Context getContext();

    Callback<Object> getCallback();

    void setCallback(Callback<Object> callback);
}
