/*
 * Saves and reads string values in one private preferences file; saves use apply, so they return
 * before the value reaches disk, and a key never saved reads back as an empty string.
 */
package com.miriza.common.utils;

import android.content.Context;

/**
 * String values in the app's shared preferences.
 */
public class SharedPreferenceUtils {

    private static final String NAME = "miriza_common";

    private SharedPreferenceUtils() {
    }

    public static void saveStringValue(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getStringValue(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
