/*
 * Keeps strings in the private "spare_part" preferences file; writes use apply, so they reach disk
 * in the background while later reads already see them.
 */
package com.welvivik.fax.station.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 备件模块的本地存储（如备件搜索历史）
 */
public class SparePartSpUtils {
    private static final String SP_NAME = "spare_part";
    private final SharedPreferences sp;

    public SparePartSpUtils(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // Missing keys read as an empty string.
        return sp.getString(key, "");
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
