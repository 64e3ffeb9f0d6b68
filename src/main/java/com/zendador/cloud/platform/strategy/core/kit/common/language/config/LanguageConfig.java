/*
 * Stores the chosen language and country as two strings in a private preferences file. When
 * nothing is stored, reads return the default markers. A null passed to either setter removes its
 * key, so the next read falls back to the marker. Each newInstance call opens the preferences of
 * the same name, so separate instances read each other's writes.
 */
package com.zendador.cloud.platform.strategy.core.kit.common.language.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The language the user chose, kept in the app's preferences. Without a choice the values are the
 * "follow the system" markers language_default and country_default.
 */
public class LanguageConfig {

    public static final String DEFAULT_LANGUAGE = "language_default";
    public static final String DEFAULT_COUNTRY = "country_default";

    private static final String PREFERENCES_NAME = "language-settings";
    private static final String KEY_LANGUAGE = "KEY_LANGUAGE";
    private static final String KEY_COUNTRY = "KEY_COUNTRY";

    private final SharedPreferences preferences;

    private LanguageConfig(Context context) {
        // The application context is used so that the preferences held here do not keep an
        // activity alive.
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static LanguageConfig newInstance(Context context) {
        return new LanguageConfig(context);
    }

    public String getLanguageValue() {
        // A key that was never set or was removed gives the DEFAULT_LANGUAGE marker, never null,
        // because save stores only non-null values.
        return preferences.getString(KEY_LANGUAGE, DEFAULT_LANGUAGE);
    }

    /**
     * Null removes the choice.
     */
    public void setLanguageValue(String language) {
        save(KEY_LANGUAGE, language);
    }

    public String getCountryValue() {
        return preferences.getString(KEY_COUNTRY, DEFAULT_COUNTRY);
    }

    /**
     * Null removes the choice.
     */
    public void setCountryValue(String country) {
        save(KEY_COUNTRY, country);
    }

    private void save(String key, String value) {
        if (value == null) {
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a read right after this already sees the change.
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }
}
