/*
 * Turns parsed push payloads into user-facing effects: stored messages, badge or refresh events,
 * spoken warnings, notifications and app launches. handleMessage serves pass-through messages that
 * carry their own PushMessage JSON and ends by showing a notification whose tap target jumpIntent
 * picks. handleNotificationMessage serves notification messages, reads the message code from the
 * extra JSON and then opens SplashActivity directly. Both set the shared static isActivityRunning
 * from SystemUtils.isAppRunning before anything reads it. Both also treat MESSAGE_CODE_WARNING
 * specially: such messages are spoken through SpeakService and are neither saved nor badged.
 */
package com.welvivik.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.activity.MainActivity;
import com.welvivik.fax.station.activity.SplashActivity;
import com.welvivik.fax.station.activity.message.MessageQueryHandler;
import com.welvivik.fax.station.activity.message.MyMessageActivity;
import com.welvivik.fax.station.activity.message.MyMessageOpenHelper;
import com.welvivik.fax.station.activity.message.PushMsgEvent;
import com.welvivik.fax.station.activity.repair.beans.AddSpeakStrEvent;
import com.welvivik.fax.station.service.SpeakService;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.SystemUtils;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.offline.utils.eventbus.EventBusManager;
import com.common.message.entity.MessageCode;
import com.common.ui.CustomNotification;
import com.sytevel.model.MyMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Calendar;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler {
    private static Gson gson = new Gson();
    private static final String TAG = "PushMessageHandler";

    public static void handleMessage(Context context, String message, String extra) {
        print(String.format("收到透传消息,msg = %s, extra = %s", message, extra));
        PushMessage pushMessage;
        try {
            // Malformed JSON drops the message here; for an empty string Gson returns null, which
            // the next check catches.
            pushMessage = gson.fromJson(message, PushMessage.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }
        if (pushMessage == null) {
            return;
        }
        if (!TextUtils.isEmpty(pushMessage.extra)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(pushMessage.extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Messages not flagged user-visible are parsed and then ignored entirely.
        if (pushMessage.isUserVisible()) {
            //保存消息
            if(pushMessage.messageCode != MessageCode.MESSAGE_CODE_WARNING){
                //TTS消息不保存到数据库
                saveMessage(pushMessage);
            }


            CustomNotification notification = new CustomNotification(context)
                    .setTitle(pushMessage.title)
                    .setContent(pushMessage.content);

            // The flag is written here and read later by jumpIntent, so it must be set before the
            // notification target is chosen.
            if (!SystemUtils.isAppRunning(context)) {
                isActivityRunning = false;
            } else {
                isActivityRunning = true;
                //添加推送消息到消息中心
                if(pushMessage.messageCode != MessageCode.MESSAGE_CODE_WARNING) showBadge();
            }

            //语音播报
            if (pushMessage.messageCode == MessageCode.MESSAGE_CODE_WARNING) {
                //添加到全局使用语音
                if(!SystemUtils.isServiceRunning(MyApplication.getMyApplication(), SpeakService.class.getName())) {
                    // When SpeakService is not yet running it is started with the text; otherwise
                    // the else branch posts the text as an AddSpeakStrEvent instead of starting it
                    // again.
                    SpeakService.startSpeakService(MyApplication.getMyApplication(), pushMessage.content);
                }else{
                    EventBusManager.post(new AddSpeakStrEvent(pushMessage.content));
                }
            }


            // MainActivity is the tap target, with no extras; when the app is not running,
            // jumpIntent puts it behind SplashActivity.
            jumpIntent(context, notification, MainActivity.class, null);

            notification.showNotify(pushMessage.messageCode);
        }
    }

    /**
     * Shared by both handlers and jumpIntent; each handler overwrites it before jumpIntent reads
     * it.
     */
    private static boolean isActivityRunning = true;

    public static void handleNotificationMessage(Context context, String message, String extra) {
        print(String.format("收到通知消息,msg = %s, extra = %s", message, extra));
        try {
            PushNotificationMessage pushMessage = gson.fromJson(message, PushNotificationMessage.class);
            if (pushMessage == null) {
                return;
            }
            JSONObject jsonObject = null;
            if (!TextUtils.isEmpty(pushMessage.extra)) {
                jsonObject = new JSONObject(pushMessage.extra);
            }

            // Defaults to 0 when the extra is absent or lacks "messageCode". For example, extra
            // {"messageCode":5} gives 5. A non-integer value throws JSONException, which abandons
            // the whole message, including the splash launch.
            int messageCode = 0;
            if (jsonObject != null && jsonObject.has("messageCode")) {
                messageCode = jsonObject.getInt("messageCode");
            }


            if (!SystemUtils.isAppRunning(context)) {
                isActivityRunning = false;
            } else {
                isActivityRunning = true;
                //添加推送消息到消息中心
                if (messageCode != MessageCode.MESSAGE_CODE_WARNING){
                    showBadge();
                }

            }

            //语音播报
            if (messageCode == MessageCode.MESSAGE_CODE_WARNING) {
                if(!SystemUtils.isServiceRunning(MyApplication.getMyApplication(),SpeakService.class.getName())) {
                    //添加到全局使用语音
                    SpeakService.startSpeakService(MyApplication.getMyApplication(), pushMessage.content);
                }else{
                    EventBusManager.post(new AddSpeakStrEvent(pushMessage.content));
                }
            }

            //拉起Splash页面
            jumpToSplash(context);

        } catch (JsonSyntaxException | JSONException e) {
            e.printStackTrace();
        }
    }


    private static void saveMessage(PushMessage pushMessage) {
        UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
        // Messages that arrive with no logged-in user are not stored. Each row is tied to the
        // user's account id and stamped with the current time in milliseconds.
        if (userInfo != null) {
            LogUtil.d(TAG, " saveMessage 用户数据不为空，将消息插入数据库");
            MyMessageOpenHelper helper = MyApplication.getMyApplication().getOpenHelper();

            MessageQueryHandler dbQuery = new MessageQueryHandler(helper);

            dbQuery.insert(new MyMessage(pushMessage.messageCode, pushMessage.messageStatus, pushMessage.title, pushMessage.content,
                    pushMessage.sevTime, pushMessage.extra, userInfo.getAccountId(), false,
                    Calendar.getInstance().getTimeInMillis()));
        }

    }

    private static void showBadge() {
        // Posts "refresh" on the default EventBus when the message list screen is the current
        // activity, and "visible" otherwise.
        if (!(MyApplication.getMyApplication().currentActivity instanceof MyMessageActivity)) {
            EventBus.getDefault().post(new PushMsgEvent("visible"));
        } else {
            EventBus.getDefault().post(new PushMsgEvent("refresh"));
        }
    }


    private static void jumpIntent(Context context, CustomNotification notification, Class<?> cls, Map<String, Object> extraData) {
        if (cls != null) {
            Intent intent = new Intent(context, cls);
            // Only String and Integer values are copied; entries of any other type, and null
            // values, are dropped.
            if (extraData != null && extraData.size() > 0) {
                for (String key : extraData.keySet()) {
                    if (extraData.get(key) instanceof String) {
                        intent.putExtra(key, (String) extraData.get(key));
                    } else if (extraData.get(key) instanceof Integer) {
                        intent.putExtra(key, (Integer) extraData.get(key));
                    }

                }
            }
            if (isActivityRunning) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the intent may be started from a
                // non-Activity context such as a receiver.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notification.setJumpIntent(intent);
            } else {

                Intent splashIntent = new Intent(context, SplashActivity.class);

                // The target is wrapped in a PendingIntent and carried as the "notify_intent"
                // extra, so a tap opens SplashActivity first with the original destination
                // attached.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                splashIntent.putExtra("notify_intent", pendingIntent);

                notification.setJumpIntent(splashIntent);

            }
        } else {
            // With no target class, a splash intent is set only when the app is not running;
            // otherwise the notification gets no jump intent here.
            if (!isActivityRunning) {

                Intent splashIntent = new Intent(context, SplashActivity.class);
                notification.setJumpIntent(splashIntent);

            }
        }
    }

    private static void print(String msg) {
        LogUtils.logd(TAG, msg);
    }

    private static void jumpToSplash(Context context) {
        LogUtil.d(TAG, "jumpToSplash 拉起Splash页面");
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK allows the start from a non-Activity context. CLEAR_TOP removes the activities
        // above an existing SplashActivity in its task instead of stacking a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }


}
