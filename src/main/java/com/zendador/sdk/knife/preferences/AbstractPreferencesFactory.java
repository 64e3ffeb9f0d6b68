package com.zendador.sdk.knife.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences store whose values are written and read as text through the parser of
 * {@link PreferenceSettingsManager}.
 */
public abstract class AbstractPreferencesFactory {
    private final String name;

    protected AbstractPreferencesFactory(String name) {
        this.name = name;
    }

    /**
     * The file name of a store: {@code name} itself, or, when {@code isolated}, suffixed with the
     * application's package so that every application keeps its own file.
     */
    protected static String getRealName(String name, boolean isolated) {
        if (!isolated) {
            return name;
        }
        return name + "-" + PreferenceSettingsManager.getContext().getPackageName();
    }

    /** The store of this name, as the context keeps it: factories of one name share it. */
    protected SharedPreferences getPreferences() {
        return PreferenceSettingsManager.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value under the key; null removes the key.
     */
    protected void applyTargetInfo(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, PreferenceSettingsManager.getParser().serialize(value));
        }
        editor.apply();
    }

    /**
     * The value stored under the key, or null when there is none.
     */
    protected <T> T obtainTargetInfo(String key, Class<T> targetCls) {
        String text = getPreferences().getString(key, null);
        if (text == null) {
            return null;
        }
        return PreferenceSettingsManager.getParser().deserialize(targetCls, text);
    }
}
