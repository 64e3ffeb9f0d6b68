/*
 * Wraps one private SharedPreferences file in typed getters and setters; each getter returns a
 * fixed default (null, 0, false or 0L) when the key is absent, so a stored zero or false looks the
 * same as a missing key unless exist or hasKey is checked first.
 */
package com.welvivik.foundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalStorage {

    private SharedPreferences sp;

    public LocalStorage(Context context) {
        // Instances built without a name share one preferences file.
        this(context, "settings1");
    }

    public LocalStorage(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public boolean exist(String key) {
        return sp.contains(key);
    }

    public boolean hasKey(String key) {
        return sp.contains(key);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    /**
     * Use this overload when false must mean an absent key.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key) {
        return sp.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
