/*
 * Reads and writes single String and boolean values in the default SharedPreferences of the given
 * context's package. The preferences object is fetched again on every call.
 */
package com.common.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Values in the app's default shared preferences.
 */
public class PreferenceUtils {

    private PreferenceUtils() {
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        // Returns defaultValue when the key is absent; a key stored with another type throws
        // ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply writes to disk in the background, but the next get already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
