/*
 * Adapts StatService to the IStatistics interface through one shared instance. Callers bind a
 * context and key, adjust settings with chained setters that only store values, then call start or
 * startSelt, which pushes those values into StatService, starts it and sets the static ENABLE
 * flag. Every reporting method checks ENABLE and does nothing until that start has finished. The
 * IStatistics overrides turn key-only event calls into BaiduEventData objects and forward
 * lifecycle and start calls to the methods here.
 */
package com.privobex.baidu.baidumobstat;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobstat.MtjConfig;
import com.baidu.mobstat.StatService;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.modules.umeng.IStatistics;

import java.util.Map;

public class BaiduStatisImpl implements IStatistics {

    /**
     * The JVM initializes this holder on the first get() call, so the single instance is built
     * lazily and only once.
     */
    protected static class Inner {
        protected static final BaiduStatisImpl sInstance = new BaiduStatisImpl();
    }

    // 上下文
    private Context mContext;

    // appKey
    private String mAppKey;

    // 分发渠道名称
    private String mAppChannel;

    // 日志发送延迟
    private int mLogSenderDelayed = 1;

    // sessionTime = 30s
    private int mSessionTimeOut = 30;

    // 当日志发送或缓存出错时，是否在控制台输出错误日志
    private boolean mDebugOn = false;

    // 是否允许获取设备Mac,默认true
    private boolean mEnableDeviceMac = true;

    // 用户授权状态
    private boolean mAuthorizmedState = false;


    // 用户标识
    private String mUserId = "";

    // 推送通道标识ID
    private String mPushId = "";

    // 推送通道
    private MtjConfig.PushPlatform mPushPlatform = null;

    // 自定义版本号
    private String mAppVersionName = "";

    // 用户属性
    private Map<String, String> mUserProperty = null;


    // 统计是否已启动
    public static boolean ENABLE = false;


    /**
     * Private, so get() is the only way to reach an instance.
     */
    private BaiduStatisImpl() {

    }

    public static BaiduStatisImpl get() {
        return Inner.sInstance;
    }

    /**
     * Must run before startSelt, because every StatService call made at start time and later uses
     * mContext.
     */
    public BaiduStatisImpl bind(Context context, String appKey) {
        // A null context falls back to the application context from BoxClientConfig; otherwise the
        // application context is kept rather than the caller's context, which may be an Activity.
        this.mContext = context == null ? BoxClientConfig.getInstance().getAppContext() : context.getApplicationContext();
        this.mAppKey = appKey;
        return this;
    }

    /**
     * 设置AppKey
     */
    public BaiduStatisImpl setAppKey(String appKey) {
        // Like the other setters, this only stores the value; startSelt reads it, so a change made
        // after start does not reach StatService.
        this.mAppKey = appKey;
        return this;
    }

    /**
     * 设置渠道名称
     */
    public BaiduStatisImpl setAppChannel(String appChannel) {
        this.mAppChannel = appChannel;
        return this;
    }


    /**
     * Defaults to 1 when never set; the value is handed to StatService.setLogSenderDelayed at
     * start.
     */
    public BaiduStatisImpl setLogSenderDelayed(int logSenderDelayed) {
        this.mLogSenderDelayed = logSenderDelayed;
        return this;
    }


    /**
     * Defaults to 30 when never set.
     */
    public BaiduStatisImpl setSessionTimeOut(int sessionTimeOut) {
        this.mSessionTimeOut = sessionTimeOut;
        return this;
    }

    /**
     * 设置是否需要控制台输出错误日志
     */
    public BaiduStatisImpl setDebugOn(boolean debugOn) {
        this.mDebugOn = debugOn;
        return this;
    }

    /**
     * 是否允许获取Mac地址
     */
    public BaiduStatisImpl enableDeviceMac(boolean enableDeviceMac) {
        this.mEnableDeviceMac = enableDeviceMac;
        return this;
    }

    /**
     * 设置用户授权状态
     */
    public BaiduStatisImpl setAuthorizedState(boolean state) {
        this.mAuthorizmedState = state;
        return this;
    }

    /**
     * 设置用户标识
     */
    public BaiduStatisImpl setUserId(String userId) {
        this.mUserId = userId;
        return this;
    }

    /**
     * 设置用户标识以及对应的推送方式
     */
    public BaiduStatisImpl setPushId(String pushId, MtjConfig.PushPlatform pushPlatform) {
        this.mPushId = pushId;
        this.mPushPlatform = pushPlatform;
        return this;
    }

    /**
     * 设置自定义版本号
     */
    public BaiduStatisImpl setAppVersionName(String appVersionName) {
        this.mAppVersionName = appVersionName;
        return this;
    }


    /**
     * 设置用户属性
     */
    public BaiduStatisImpl setUserProperty(Map<String, String> userProperty) {
        this.mUserProperty = userProperty;
        return this;
    }


    /**
     * 启动
     */
    public void startSelt() {
        // A null or empty key skips setAppKey entirely rather than passing an empty value.
        if (isNotEmpty(mAppKey)) {
            StatService.setAppKey(mAppKey);
        }
        // The channel is likewise sent only when it is non-empty.
        if (isNotEmpty(mAppChannel)) {
            StatService.setAppChannel(mContext, mAppChannel, true);
        }

        StatService.setOn(mContext, 1);

        StatService.setLogSenderDelayed(mLogSenderDelayed);

        StatService.setSessionTimeOut(mSessionTimeOut);

        StatService.setDebugOn(mDebugOn);

        //是否允许获取Mac地址
        StatService.enableDeviceMac(mContext, mEnableDeviceMac);

        StatService.setAuthorizedState(mContext, mAuthorizmedState);

        // Start comes after all settings, so each configured value is in place before StatService
        // begins.
        StatService.start(mContext);

        // Set only once every call above has returned; if any of them throws, ENABLE stays false
        // and the reporting methods keep doing nothing.
        ENABLE = true;
    }

    /**
     * 发送事件
     */
    public void onEvent(BaiduEventData eventData) {
        // Events sent before startSelt are dropped, not queued.
        if (ENABLE) {
            // The long number is narrowed to int here, keeping only its low 32 bits, while
            // onEventDuration passes the full long.
            StatService.onEvent(mContext, eventData.eventId, eventData.label, (int) eventData.number, eventData.attributes);
        }
    }

    /**
     * 发送事件时长
     */
    public void onEventDuration(BaiduEventData eventData) {
        if (ENABLE) {
            // Here number is passed as a long; with the default of 1 an unset duration reports 1.
            StatService.onEventDuration(mContext, eventData.eventId, eventData.label, eventData.number, eventData.attributes);
        }
    }

    /**
     * 异常捕获
     */
    public void recordException(Throwable throwable) {
        if (ENABLE) {
            StatService.recordException(mContext, throwable);
        }
    }

    /**
     * 提交当前页的统计信息
     */
    public void onResumeForActivity(Activity activity) {
        // The resume and pause calls for an Activity or page are meant to be paired around the
        // same page; both are dropped before start.
        if (ENABLE) {
            StatService.onResume(activity);
        }
    }

    /**
     * 提交当前页的统计信息
     */
    public void onPauseForActivity(Activity activity) {
        if (ENABLE) {
            StatService.onPause(activity);
        }
    }

    /**
     * 提交当前页的统计信息
     */
    public void onResumeForFragment(Context context, String pageName) {
        // Uses the caller's context instead of the bound mContext.
        if (ENABLE) {
            StatService.onPageStart(context, pageName);
        }
    }

    /**
     *  提交当前页的统计信息
     */
    public void onPauseForFragment(Context context, String pageName) {
        if (ENABLE) {
            StatService.onPageEnd(context, pageName);
        }
    }

    /**
     * Returns false for null and for a zero-length sequence, so "" and null are treated alike.
     */
    public boolean isNotEmpty(final CharSequence charSequence) {
        return charSequence != null && charSequence.length() > 0;
    }


    /**
     * The key serves as both event id and label, and number keeps its default of 1.
     */
    @Override
    public void onEvent(Context context, String eventKey, Map<String, String> attributes) {
        BaiduEventData eventData = new BaiduEventData();
        eventData.label = eventKey;
        eventData.eventId = eventKey;
        eventData.attributes = attributes;
        onEvent(eventData);
    }

    /**
     * Same as the three-argument form, with attributes left null.
     */
    @Override
    public void onEvent(Context context, String eventKey) {
        BaiduEventData eventData = new BaiduEventData();
        eventData.label = eventKey;
        eventData.eventId = eventKey;
        onEvent(eventData);
    }

    @Override
    public void onResume(Activity activity) {
        onResumeForActivity(activity);
    }

    @Override
    public void onPause(Activity activity) {
        onPauseForActivity(activity);
    }

    /**
     * Both start paths run the same startSelt sequence.
     */
    @Override
    public void start() {
        startSelt();

    }
}
