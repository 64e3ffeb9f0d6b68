/*
 * Stores the app id in a private SharedPreferences file of the application context; setAppId
 * writes it and getAppId reads it.
 */
package com.privobex.fawjf.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

public final class RXDClientSettings {

    private static final String PREFERENCES_NAME = "rxd-sdk.pref";
    private static final String KEY_APP_ID = "APP_ID";

    public static void setAppId(Context context, String appId) {
        Context appContext = CommonUtils.getAppContext(context);
        // With no application context, the write is skipped silently.
        if (appContext != null) {
            // apply() writes to disk in the background, but getAppId sees the new value right
            // away.
            SharedPreferences.Editor editor = appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(KEY_APP_ID, appId).apply();
        }
    }

    public static String getAppId(Context context) {
        Context appContext = CommonUtils.getAppContext(context);
        if (appContext != null) {
            SharedPreferences sharedPreferences = appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            // A missing key and a missing context return the same default, so callers cannot tell
            // them apart.
            return sharedPreferences.getString(KEY_APP_ID, "");
        }
        return "";
    }

}
