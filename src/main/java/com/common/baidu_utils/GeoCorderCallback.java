package com.common.baidu_utils;

import android.view.View;

import com.common.baidu_utils.bean.GeoBean;

/**
 * desc: 地址转详细地址
 */
public abstract class GeoCorderCallback {

    /**
     * 转换成功
     *
     * @param bean
     * @param view
     */
    public abstract void onSuccess(GeoBean bean, View view);

    /**
     * 转换失败
     */
    public void onFail() {

    }

}
