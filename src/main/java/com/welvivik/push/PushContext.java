/*
 * Acts as the app's push startup component. onInit reads the JPush registration ID as the push
 * token and has UploadPushTokenTask report it, and clearup resets the init flag. Incoming
 * pass-through and notification messages are routed from here to PushMessageHandler, and JPush
 * custom messages are first rebuilt into PushMessage JSON. The token, init flag and tags are
 * statics shared by all entry points, and one instance is created lazily by getInstance.
 */
package com.welvivik.push;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;

import com.welvivik.fax.station.BuildConfig;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.foundation.log.LogUtil;
import com.common.utils.AppUtil;
import com.sytevel.core.InitialComponent;
import com.google.gson.Gson;
import com.melvirex.receiver.PushExtra;

import java.util.ArrayList;
import java.util.List;

public class PushContext implements InitialComponent {


    private static final String TAG = "PUSH";
    private static final int APP_KEY = BuildConfig.PUSH_APPKEY;

    private static PushContext instance;

    /**
     * Starts true, so the first onInit skips onRegistSuccess. Only clearup sets it false, which
     * makes the next onInit run onRegistSuccess, and that sets it true again.
     */
    private static boolean hasInit = true;

    private static String mPushToken;

    private Gson mGson;
    /*
     * @Description: 小米推送MiSDK信息
     */

    private String PUSH_MIAPPID = "YOUR_MI_APP_ID";
    private String PUSH_MIAPPKEY = "YOUR_MI_APP_KEY";

    private PushContext() {

    }


    public final static PushContext getInstance() {
        if (instance == null) {
            instance = new PushContext();
        }
        return instance;
    }


    /**
     * Falls back to a fixed placeholder label when AppUtil reports no channel.
     */
    private static String getChannel(Context context) {
        String channel = AppUtil.getChannel(context);
        if (channel == null) {
            channel = "未知";
        }
        return channel;
    }

    private static String getAppVersionName(Context context) {

        return AppUtil.getAppVersionName(context);

    }

    public static void onPushCommondCallback(Context context, String commond, int code, String pushToken) {
        print(String.format("commond = %s,code = %s,pushToken = %s", commond, code, pushToken));
    }

    private static void sendPushTokenToServer() {
        print("sendPushTokenToServer = " + getPushToken());
        // TextUtils.isEmpty treats null and "" alike, so nothing is reported before onInit has
        // read a non-empty registration ID. UploadPushTokenTask itself also drops the call while
        // an earlier report is still pending or retrying.
        if (TextUtils.isEmpty(getPushToken())) {
            print("push token 不存在，无法sendPushTokenToServer");
            return;
        }
        //上报到服务器
        UploadPushTokenTask.getInstance().sendPushTokenToServer(getPushToken());
    }

    private static String getPushToken() {
        return mPushToken;
    }


    public void onReceiveMessage(Context context, String msg, String extra) {
        PushMessageHandler.handleMessage(context, msg, extra);
    }

    public void onReceiveMessage(Context paramContext, CustomMessage paramCustomMessage) {
        if (mGson == null) {
            mGson = new Gson();
        }
        // Gson yields null for a null or empty extra, which ends handling here.
        PushExtra pushExtra = mGson.fromJson(paramCustomMessage.extra, PushExtra.class);
        if (pushExtra == null) {
            return;
        }
        PushMessage pushMessage = new PushMessage();
        pushMessage.title = pushExtra.title;
        pushMessage.content = pushExtra.content;
        pushMessage.messageCode = pushExtra.messageCode;
        pushMessage.extra = paramCustomMessage.extra;
        pushMessage.isUserVisible = pushExtra.isUserVisible;
        pushMessage.messageStatus = pushExtra.messageStatus;
        pushMessage.sevTime = pushExtra.sevTime;
        // The fields are serialized back to JSON because handleMessage takes a JSON string and
        // parses it into PushMessage again; extra keeps the raw original payload.
        PushMessageHandler.handleMessage(paramContext, mGson.toJson(pushMessage), paramCustomMessage.extra);
    }


    public static void onReceiveNotificationMessage(Context context, String msg, String extra) {
        PushMessageHandler.handleNotificationMessage(context, msg, extra);
    }


    private static void print(String msg) {
        LogUtil.d(TAG, msg);
    }

    static List<Short> tags;


    private static void onRegistSuccess(Context context) {
        String account = "";
        if (MyApplication.getMyApplication().getUserInfo() != null) {
            account = MyApplication.getMyApplication().getUserInfo().getToken();
            if (!TextUtils.isEmpty(account)) {
                print("绑定别名");
            }
        }
        // tags is replaced with a fresh empty list on each registration; clearup's alias branch
        // runs only while the list holds entries.
        tags = new ArrayList<>();

        if (tags.size() > 0) {
            LogUtil.d(TAG, "初始化推送 完成");

        }
        hasInit = true;
    }


    @Override
    public void onInit(Activity activity) {
        print("初始化推送 onInit");

        // The token is refreshed on every onInit, before either branch sends it.
        mPushToken = JPushInterface.getRegistrationID(activity);
        print("onInit RegistrationID = "+JPushInterface.getRegistrationID(activity));

        if (hasInit) {
            print("初始化推送 has Init break;");
            //发送pushToken
            sendPushTokenToServer();
            return;
        }
        onRegistSuccess(activity);
        sendPushTokenToServer();
    }

    @Override
    public void clearup(Activity activity) {

        LogUtil.d(TAG, "clearup");
        if (tags != null && tags.size() > 0) {
            //解绑别名
            if (MyApplication.getMyApplication().getUserInfo() != null) {
                String account = MyApplication.getMyApplication().getUserInfo().getToken();
                if (!TextUtils.isEmpty(account)) {
                    print("解绑别名");
                }
            }
        }
        hasInit = false;

    }
}
