/*
 * Connects the app to RongCloud messaging and sets up real-time video. It reads the app key from a
 * bundled properties resource and initialises the IM client. It then fetches a connection token
 * and connects; on success it initialises the RTC engine with default audio and video stream
 * settings. Three volatile flags record which steps have finished, so repeated calls return early.
 * connectRongCloud drives the whole sequence, calling initRongCloud and initRtcEngine itself and
 * reporting through ConnectCallback, and getRctToken blocks the calling thread until the token
 * request ends.
 */
package com.privobex.fawjf.ids.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.rongcloud.rtc.api.RCRTCConfig;
import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.stream.RCRTCAudioStreamConfig;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.base.RCRTCParamsType;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.privobex.fawjf.ids.business.api.domain.RctTokenBean;
import com.privobex.fawjf.ids.business.api.repository.action.impl.AppManageActionImpl;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.RongIMClient;

import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * 视频会议助手
 */
public class VideoMeetingHelper {
    public static final String TAG = "VideoMeeting";

    /**
     * Property names looked up in the chat_config.properties resource by getRongCloudKey and
     * getRongCloudSecret.
     */
    public static final String RONG_CLOUD_KEY = "rongCloudAppKey";

    public static final String RONG_CLOUD_SECRET = "rongCloudAppSecret";

    protected VideoMeetingHelper() {
    }

    /**
     * Holder class: the JVM creates sInstance lazily and thread-safely the first time get()
     * touches Inner, so every caller shares one helper and one set of flags.
     */
    private static class Inner {
        protected static VideoMeetingHelper sInstance = new VideoMeetingHelper();
    }

    public static VideoMeetingHelper get() {
        return Inner.sInstance;
    }

    /**
     * Cached only after a successful load; it stays null when loading fails, so the next
     * getProperties call tries the resource again.
     */
    protected Properties properties;
    /**
     * Each flag is set only after its step succeeds; volatile so writes from SDK callbacks and
     * from the delayed retry thread are visible to other threads.
     */
    protected volatile boolean initRongCloud = false;
    protected volatile boolean isConnectRongCloud = false;
    protected volatile boolean initRtcEngine = false;

    /**
     * 初始化融云SDK
     */
    public void initRongCloud(Context context) {
        // Returns at once after a successful init; otherwise the RTC flag is also cleared, so the
        // engine is rebuilt after a fresh IM init.
        if (initRongCloud) {
            return;
        }

        initRongCloud = false;
        initRtcEngine = false;

        Context app = CommonUtils.getAppContext(context);
        if (app == null) {
            return;
        }

        // With no app key (missing resource or property) this returns with initRongCloud still
        // false, so a later call tries again.
        String appKey = getRongCloudKey();
        if (appKey == null) {
            return;
        }

        RongIMClient.init(app, appKey, false);
        initRongCloud = true;
    }

    /**
     * 获取融云服务参数: AppKey
     */
    public String getRongCloudKey() {
        // Any exception while reading properties yields null, the same result as a missing key.
        try {
            return getProperties().getProperty(RONG_CLOUD_KEY, null);
        } catch (Exception ignore) {
        }

        return null;
    }

    /**
     * 获取融云服务参数: AppSecret
     */
    public String getRongCloudSecret() {
        try {
            return getProperties().getProperty(RONG_CLOUD_SECRET, null);
        } catch (Exception ignore) {
        }

        return null;
    }

    /**
     * 连接融云服务端
     */
    public void connectRongCloud(Context context, final ConnectCallback callback) {
        // Already connected: only makes sure the RTC engine is ready and reports success with an
        // empty string, without contacting the server again.
        if (isConnectRongCloud) {
            initRtcEngine(context);
            if (callback != null) {
                callback.onSuccess("");
            }
            return;
        }

        initRongCloud(context);

        // getRctToken blocks on the network and falls back to the stored token; with no usable
        // token the attempt ends with a UI-thread toast and RC_CONN_TOKEN_INCORRECT sent to the
        // callback.
        RctTokenBean tokenBean = getRctToken();
        if (tokenBean == null || TextUtils.isEmpty(tokenBean.getToken())) {

            Context app = CommonUtils.getAppContext(context);
            if (app != null) {
                UiHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toaster.error(app, "rongcloud token is empty.", Toast.LENGTH_LONG).show();
                    }
                });
            }
            if (callback != null) {
                callback.onError(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT.getValue(), "rongcloud token is empty.");
            }
            return;
        }

        // Wraps the caller's callback so the connection flag and RTC engine init are updated
        // before the caller hears of success.
        RongIMClient.ConnectCallback callbackWrap = new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG, String.format("connectRongCloud Success：%s", s));

                isConnectRongCloud = true;
                initRtcEngine(context);
                if (callback != null) {
                    callback.onSuccess(s);
                }
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode e) {
                String message;
                switch (e) {
                    // An existing connection is treated as success and goes through onSuccess,
                    // which sets the flag and initialises the RTC engine.
                    case RC_CONNECTION_EXIST:
                        onSuccess("连接已存在");
                        return;
                    case RC_CONN_ID_REJECT:
                        message = "AppKey错误";
                        break;
                    case RC_CONN_TOKEN_INCORRECT:
                        message = "Token无效";
                        break;
                    case RC_CONN_NOT_AUTHRORIZED:
                        message = "AppKey与Token不匹配";
                        break;
                    case RC_CONN_PACKAGE_NAME_INVALID:
                        message = "ApplicationId与后台注册信息不一致";
                        break;
                    case RC_CONN_APP_BLOCKED_OR_DELETED:
                        message = "AppKey被封禁或已删除";
                        break;
                    case RC_CONN_USER_BLOCKED:
                        message = "用户被封禁";
                        break;
                    case RC_CLIENT_NOT_INIT:
                        // Clearing the flag first is needed because initRongCloud returns early
                        // while it is true; the delayed retry below relies on this re-init.
                        initRongCloud = false;
                        initRongCloud(context);
                        message = "融云SDK没有初始化";
                        break;
                    case RC_DISCONN_KICK:
                        message = "用户被踢下线";
                        break;
                    case RC_CONN_OTHER_DEVICE_LOGIN:
                        message = "用户在其它设备上登录";
                        break;
                    case IPC_DISCONNECT:
                        message = "IPC进程意外终止";
                        break;
                    case RC_INVALID_PARAMETER:
                        message = "参数异常";
                        break;
                    case RC_ENVIRONMENT_ERROR:
                        message = "连接环境不正确";
                        break;
                    case RC_CONNECT_TIMEOUT:
                        message = "融云SDK内部连接超时";
                        break;
                    // Codes not listed still reach the caller's onError, but with a null message.
                    default:
                        message = null;
                        break;
                }

                int errorCode = e.getValue();
                Log.w(TAG, String.format("connectRongCloud Failed(%1s)：%2s", errorCode, message));
                // The retry calls connectRongCloud from the start after 500 ms on an IO thread, so
                // it fetches a token again; the caller's callback is not called for this error.
                if (e == RongIMClient.ConnectionErrorCode.RC_CLIENT_NOT_INIT) {
                    // SDK 已重新初始化，稍后重连
                    Schedulers.io().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            connectRongCloud(context, callback);
                        }
                    }, 500L, TimeUnit.MILLISECONDS);
                } else {
                    isConnectRongCloud = false;
                    if (callback != null) {
                        callback.onError(errorCode, message);
                    }
                }
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                // Only DATABASE_OPEN_ERROR carries a message; every other status passes its
                // numeric value with an empty string.
                String message = databaseOpenStatus == RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_ERROR
                        ? "数据库错误" : "";

                if (callback != null) {
                    callback.onDatabaseOpened(databaseOpenStatus.getValue(), message);
                }
            }
        };

        String token = tokenBean.getToken();
        RongIMClient.connect(token, callbackWrap);
    }

    /**
     * 获取融云Token，失败时使用本地缓存
     */
    public RctTokenBean getRctToken() {
        // Network first: a successful response's data is returned and stored through
        // SdkDataHelper, with a failed save ignored. Any exception or unsuccessful result leaves
        // null, and then the stored token is used, which may itself be null.
        RctTokenBean rctTokenBean = null;
        try {
            Observable<ResponseResult<RctTokenBean>> observable = AppManageActionImpl.get().getRongCloudToken();
            ResponseResult<RctTokenBean> result = observable.subscribeOn(Schedulers.io()).blockingFirst();
            if (result != null && result.isSuccessful()) {
                rctTokenBean = result.getData();

                try {
                    SdkDataHelper.get().saveRctToken(rctTokenBean);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

        if (rctTokenBean == null) {
            rctTokenBean = SdkDataHelper.get().getRctToken();
        }

        return rctTokenBean;
    }

    /**
     * 确定是否连通融云
     */
    public boolean isConnectRongCloud() {
        return isConnectRongCloud;
    }

    /**
     * 登出融云
     */
    public void logoutRongCloud() {
        // Clears the flag before logging out so the next connectRongCloud performs a full connect;
        // the IM init and RTC engine flags are left as they are.
        isConnectRongCloud = false;
        RongIMClient.getInstance().logout();
    }

    /**
     * 初始化SDK基础引擎配置
     */
    public void initRtcEngine(Context context) {
        // Runs once until initRongCloud resets the flag; a null app context leaves the flag false
        // so a later call retries.
        if (initRtcEngine) {
            return;
        }

        Context app = CommonUtils.getAppContext(context);
        if (app == null) {
            return;
        }

        RCRTCEngine engine = RCRTCEngine.getInstance();
        RCRTCConfig config = RCRTCConfig.Builder.create()
                .enableHardwareDecoder(true)
                .enableHardwareEncoder(true)
                .build();
        // The engine must be initialised before its default streams are fetched; both are
        // configured here so later users start with these settings, and speaker output is turned
        // on.
        engine.init(app, config);

        //配置默认参数
        RCRTCMicOutputStream defAudioStream = engine.getDefaultAudioStream();
        configAudioStream(defAudioStream);

        RCRTCCameraOutputStream defVideoStream = engine.getDefaultVideoStream();
        configVideoStream(defVideoStream);

        engine.enableSpeaker(true);
        initRtcEngine = true;
    }

    /**
     * 配置视频流参数
     */
    public void configVideoStream(RCRTCCameraOutputStream stream) {
        // A null stream is ignored; otherwise the camera stream is set to RESOLUTION_480_720 at 24
        // fps.
        if (stream == null) {
            return;
        }

        RCRTCVideoStreamConfig videoStreamConfig = RCRTCVideoStreamConfig.Builder.create()
                .setVideoResolution(RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_480_720)
                .setVideoFps(RCRTCParamsType.RCRTCVideoFps.Fps_24)
                .build();
        stream.setVideoConfig(videoStreamConfig);
    }

    /**
     * 配置音频流参数
     */
    public void configAudioStream(RCRTCMicOutputStream stream) {
        if (stream == null) {
            return;
        }

        // Echo filtering on, with NS_MODE3 noise suppression at NS_VERYHIGH level, built through
        // buildDefaultMode.
        RCRTCAudioStreamConfig audioStreamConfig = RCRTCAudioStreamConfig.Builder.create()
                .enableEchoFilter(true)
                .setNoiseSuppression(RCRTCParamsType.NSMode.NS_MODE3)
                .setNoiseSuppressionLevel(RCRTCParamsType.NSLevel.NS_VERYHIGH)
                .buildDefaultMode();

        stream.setAudioConfig(audioStreamConfig);
    }

    /**
     * 读取配置信息，读取失败时不缓存
     */
    public Properties getProperties() {
        // Loads /assets/chat_config.properties from the classpath. If the resource is absent the
        // stream is null and load throws, so the catch logs it and returns an empty, uncached
        // Properties; both getters then return null.
        if (properties == null) {

            Properties loaded = new Properties();
            try (InputStream in = VideoMeetingHelper.class.getResourceAsStream("/assets/chat_config.properties")) {
                loaded.load(in);
                properties = loaded;
            } catch (Exception e) {
                Log.w(TAG, e);
                return loaded;
            }
        }
        return properties;
    }

    /**
     * Plain class with empty default methods, so callers override only what they need; onError
     * receives the SDK's numeric connection error code.
     */
    public static class ConnectCallback {

        public void onSuccess(String s) {
        }

        public void onError(int errorCode, String message) {
        }

        public void onDatabaseOpened(int status, String message) {
        }

    }
}
