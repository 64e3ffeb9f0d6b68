package com.privobex.fawjf.sdk;

/**
 * 回调
 *
 * @param <V> 返回值类型
 */
@SuppressWarnings("unused")
public interface Callback<V> extends com.privobex.ids.action.callback.Callback<V> {

}
