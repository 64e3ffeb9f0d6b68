/*
 * Turns null or empty strings into "" for display and returns any other string unchanged.
 */
package com.common.utils;

import android.text.TextUtils;

/**
 * 字符串相关类
 */
public class StringUtilsPlus {

    /**
     * 获取非空的字符串，用于显示
     * 防止空字符串引起的错误
     */
    public static String getNotNullValue(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
