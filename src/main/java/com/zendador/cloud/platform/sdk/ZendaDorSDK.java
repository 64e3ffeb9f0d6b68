/*
 * One process-wide object holds the application context and the API service builder. Static
 * members hold the log flag and the cached client id. init must run before getClientId() without
 * arguments can find a context. The client id is resolved once and then cached for the rest of the
 * process.
 */
package com.zendador.cloud.platform.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;

import java.util.UUID;

/**
 * The SDK's shared state: the application context, whether logs are shown, the API service
 * builder the API helpers start from, and this client's id.
 */
public class ZendaDorSDK {

    private static final String PREFERENCES = "zendador-sdk";
    private static final String KEY_CLIENT_ID = "client_id";

    /**
     * volatile, so a flag set on one thread is seen by readers on any other.
     */
    private static volatile boolean showLog;
    private static String clientId;

    private Context applicationContext;
    private ApiServiceBuilder apiServiceBuilder;

    private ZendaDorSDK() {
    }

    public static ZendaDorSDK getInstance() {
        return Inner.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE when Inner is first used, which gives one lazy instance without
     * locking.
     */
    private static class Inner {
        private static final ZendaDorSDK INSTANCE = new ZendaDorSDK();
    }

    public void init(Context context) {
        // Prefers the application context so a passed Activity is not kept.
        this.applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public static boolean isShowLog() {
        return showLog;
    }

    public static void setShowLog(boolean isShowLog) {
        showLog = isShowLog;
    }

    public ApiServiceBuilder getApiServiceBuilder() {
        return apiServiceBuilder;
    }

    public void setApiServiceBuilder(ApiServiceBuilder apiServiceBuilder) {
        this.apiServiceBuilder = apiServiceBuilder;
    }

    public static String getClientId() {
        return getClientId(getInstance().applicationContext);
    }

    /**
     * This device's id: its ANDROID_ID, else an id made once and kept in the preferences.
     */
    @SuppressLint("HardwareIds")
    public static synchronized String getClientId(Context context) {
        // Returns at once when the id is cached, or with null when there is no context yet, for
        // example getClientId() before init.
        if (!TextUtils.isEmpty(clientId) || context == null) return clientId;
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(id)) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            id = preferences.getString(KEY_CLIENT_ID, null);
            if (TextUtils.isEmpty(id)) {
                // A 32-character id: the UUID "123e4567-e89b-12d3-a456-426614174000" becomes
                // "123e4567e89b12d3a456426614174000". apply writes it in the background, and the
                // static cache covers this process meanwhile.
                id = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString(KEY_CLIENT_ID, id).apply();
            }
        }
        clientId = id;
        return clientId;
    }
}
