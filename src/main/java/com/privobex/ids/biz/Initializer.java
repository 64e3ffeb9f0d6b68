/*
 * One initialization step, which does its work in init with the given Context.
 */
package com.privobex.ids.biz;

import android.content.Context;

/**
 * 客户端初始化的一步，RXDClient.init 按顺序执行
 */
public interface Initializer {

    void init(Context context);
}
