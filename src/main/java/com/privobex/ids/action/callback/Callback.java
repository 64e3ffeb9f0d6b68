package com.privobex.ids.action.callback;

/**
 * 回调
 *
 * @param <V> 返回值类型
 */
public interface Callback<V> {

    void onCall(V object);
}
