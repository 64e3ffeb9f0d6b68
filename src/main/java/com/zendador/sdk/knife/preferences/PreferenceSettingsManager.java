/*
 * Keeps the context and parser that preference factories read through static getters. Each getter
 * throws IllegalStateException when read before init has set its field.
 */
package com.zendador.sdk.knife.preferences;

import android.content.Context;

import com.zendador.sdk.knife.annotation.preferences.PreferenceParser;

/**
 * Holds the application context and the parser that every {@link AbstractPreferencesFactory}
 * uses; set once at start-up by {@link #init(Context, PreferenceParser)}.
 */
public final class PreferenceSettingsManager {
    private static Context sContext;
    private static PreferenceParser sParser;

    private PreferenceSettingsManager() {
    }

    /**
     * A later call replaces both values. Factories read them at each use, so they pick up the new
     * ones.
     */
    public static void init(Context context, PreferenceParser parser) {
        // The static field holds the application context when there is one and falls back to the
        // passed context when getApplicationContext returns null.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A null parser is accepted here, but then getParser throws on every call.
        sParser = parser;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("PreferenceSettingsManager.init has not run");
        }
        return sContext;
    }

    public static PreferenceParser getParser() {
        if (sParser == null) {
            throw new IllegalStateException("PreferenceSettingsManager.init has not run");
        }
        return sParser;
    }
}
