/*
 * Keeps real-time communication settings in a private SharedPreferences file. initConfig stores
 * the application context once and requests a fresh token whenever the logged-in user name differs
 * from the last one seen. It also requests the config. Both replies are written to preferences
 * asynchronously, and a failure stores empty values. Readers get the stored key, secret and token,
 * or an empty string when nothing is stored or reading fails.
 */
package com.zendador.cloud.platform.strategy.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RtcConfigEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.RtcConfigActionImpl;

public class RtcConfigHelper {

    public static final String PREFERENCES_NAME = "rxd-sdk.pref";
    public static final String RTC_KEY = "rtcKey";
    public static final String RTC_SECRET = "rtcSecret";
    public static final String RTC_OPEN = "openRtc";
    public static final String RTC_TOKEN = "rtcToken";

    protected static volatile RtcConfigHelper INSTANCE;

    public static RtcConfigHelper get() {
        if (INSTANCE == null) {
            synchronized (RtcConfigHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RtcConfigHelper();
                }
            }
        }
        return INSTANCE;
    }

    protected RtcConfigHelper() { }

    protected volatile Context context;

    /**
     * Synchronized so that concurrent calls see and update userId one at a time. userId is set
     * before the token reply arrives, so a second call for the same user sends no new request even
     * if the first one fails.
     */
    public synchronized RtcConfigHelper initConfig (Context context) {
        if (this.context == null) {
            this.context = context == null ? BoxClientConfig.getInstance().getAppContext() : context.getApplicationContext();
        }
        final String userId = LoginInfoEntityPreferencesFactory.get().getUserName();
        if (this.userId == null || !this.userId.equals(userId)) {
            this.userId = userId;
            ServiceApiManager.getInstance()
                    .put(RtcConfigActionImpl.get().createToken(userId))
                    .execute(new Callback<ResponseResult<String>>() {
                        @Override
                        public void onSuccess(ResponseResult<String> datum) {
                            setRtcToken(datum.getData());
                        }

                        @Override
                        public void onFailure(ErrorResult errorResult) {
                            setRtcToken(null);
                        }
                    });
        }

        // isOpenRtc returns false, so this condition holds and the config request is sent on every
        // call.
        if (this.openRtc == null || !isOpenRtc(context)) {
            ServiceApiManager.getInstance()
                    .put(RtcConfigActionImpl.get().getConfig())
                    .execute(new Callback<ResponseResult<RtcConfigEntity>>() {
                        @Override
                        public void onSuccess(ResponseResult<RtcConfigEntity> datum) {
                            setRtcConfig(datum.getData());
                        }

                        @Override
                        public void onFailure(ErrorResult errorResult) {
                            setRtcConfig(null);
                        }
                    });
        }

        return this;
    }

    protected volatile String userId;
    protected volatile String rtcToken;

    /**
     * A null token is stored as an empty string, so getRtcToken returns the same value after a
     * failed request as when no request was made. Any error while writing is ignored, and the
     * field keeps the new value.
     */
    protected void setRtcToken(String token) {
        this.rtcToken = token;
        try {
            getSdkPreferences(this.context)
                    .edit()
                    .putString(RTC_TOKEN, token == null ? "" : token)
                    .apply();
        } catch (Exception e) { }
    }

    protected volatile Boolean openRtc;

    public boolean isOpenRtc(Context context){
        return false;
    }

    /**
     * A null config writes an empty key and secret and a false flag, overwriting earlier values.
     * apply writes in the background, so returning from this method does not mean the data is on
     * disk.
     */
    public RtcConfigHelper setRtcConfig(RtcConfigEntity config) {
        final boolean openRtc = config != null && config.isOpenRtc();
        final String  rtcKey = config == null ? "" : config.getAppKey();
        final String  rtcSecret = config == null ? "" : config.getAppSecret();
        try {
            getSdkPreferences(this.context)
                    .edit()
                    .putString(RTC_KEY, rtcKey)
                    .putString(RTC_SECRET, rtcSecret)
                    .putBoolean(RTC_OPEN, openRtc)
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The first stored context wins, and later context arguments are ignored. With a null argument
     * the app context from BoxClientConfig is used instead.
     */
    public SharedPreferences getSdkPreferences(Context context) {
        if (this.context == null) {
            this.context = context == null ? BoxClientConfig.getInstance().getAppContext() : context.getApplicationContext();
        }
        return this.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Any exception while getting the preferences, for example when no context can be found, comes
     * back as an empty string, the same as a missing key.
     */
    public String getRtcKey(Context context) {
        try {
            return getSdkPreferences(context).getString(RTC_KEY, "");
        } catch (Exception e) {
            return "";
        }
    }

    public String getRtcSecret(Context context) {
        try {
            return getSdkPreferences(context).getString(RTC_SECRET, "");
        } catch (Exception e) {
            return "";
        }
    }

    public String getRtcToken(Context context) {
        try {
            return getSdkPreferences(context).getString(RTC_TOKEN, "");
        } catch (Exception e) {
            return "";
        }
    }

}
