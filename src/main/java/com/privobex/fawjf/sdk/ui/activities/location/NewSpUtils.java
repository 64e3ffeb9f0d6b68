package com.privobex.fawjf.sdk.ui.activities.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps beans as JSON in the location preferences, so a location that could not be uploaded can
 * be sent again later.
 */
public class NewSpUtils {

    private static final String FILE_NAME = "fawjf_location";

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the bean under the key as JSON, replacing what was there; a null bean removes the key.
     */
    public static void put(Context context, String key, Object bean) {
        if (bean == null) {
            remove(context, key);
            return;
        }
        preferences(context).edit().putString(key, new Gson().toJson(bean)).apply();
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
