package com.zendador.cloud.platform.strategy.core.modules.picker.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the folder the file picker was in last, under a key per use.
 */
public class FilePickerPreferenceHelper {

    private static final String PREFERENCES_NAME = "file-picker-settings";

    private final SharedPreferences preferences;

    public FilePickerPreferenceHelper(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null key or path is not saved.
     */
    public void saveHistoricalPath(String key, String path) {
        if (key == null || path == null) {
            return;
        }
        preferences.edit().putString(key, path).apply();
    }

    public String obtainHistoricalPath(String key) {
        return key == null ? null : preferences.getString(key, null);
    }
}
