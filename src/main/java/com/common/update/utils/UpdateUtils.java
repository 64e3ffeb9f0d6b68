/*
 * Stores and reads back one timestamp under the key "lastTime" in the private "AppUpdate"
 * SharedPreferences file, so a value saved by saveLastTimes is what getLastTimes later returns.
 */
package com.common.update.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.miriza.common.utils.LogUtils;

/**
 * 更新工具类
 */
public class UpdateUtils {
    private static final String TAG = UpdateUtils.class.getSimpleName();
    private static final String TABLE_NAME = "AppUpdate";

    /**
     * 保存上一次更新时间
     *
     * @param activity
     * @param lastTimes 时间戳
     */
    public static void saveLastTimes(Activity activity, long lastTimes) {
        SharedPreferences sp = activity.getSharedPreferences(TABLE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("lastTime", lastTimes);
        // commit() writes synchronously, so a getLastTimes call made right after this returns the
        // new value.
        editor.commit();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    /**
     * 获得上一次更新时间
     *
     * @param activity
     * @return
     */
    public static long getLastTimes(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(TABLE_NAME,
                Context.MODE_PRIVATE);
        // Returns 0 when nothing has been saved yet.
        return sp.getLong("lastTime", 0);
    }

}
