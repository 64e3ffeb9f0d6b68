package com.zendador.sdk.knife.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences store whose values are written and read as text through the parser of
 * {@link PreferenceSettingsManager}.
 */
public abstract class AbstractPreferencesFactory {
    /** The stores by name: as Android keeps one instance a name, factories of one name share it. */
    private static final java.util.Map<String, SharedPreferences> STORES = new java.util.HashMap<>();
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

    protected SharedPreferences getPreferences() {
        synchronized (STORES) {
            SharedPreferences preferences = STORES.get(name);
            if (preferences == null) {
                STORES.put(name, preferences = PreferenceSettingsManager.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
            }
            return preferences;
        }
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
