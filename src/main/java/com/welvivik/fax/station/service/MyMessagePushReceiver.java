/*
 * Handles messages from a push service: both pass-through messages and notifications go to
 * getMessage, while the tag, permission and click callbacks only log. getMessage stores the
 * context, clears the app's notifications and saves the message for a logged-in user. Then,
 * depending on which activity is current, it shows a notification, posts a PushMsgEvent through
 * EventBus, or does both. showNotification and getRemoteViews read the mContext and myApplication
 * fields that getMessage sets, so they must run only after it.
 */
package com.welvivik.fax.station.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;
import android.widget.RemoteViews;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.MainActivity;
import com.welvivik.fax.station.activity.SplashActivity;
import com.welvivik.fax.station.activity.message.MessageQueryHandler;
import com.welvivik.fax.station.activity.message.MyMessageActivity;
import com.welvivik.fax.station.activity.message.PushMsgEvent;
import com.welvivik.mvp.entry.UserInfo;
import com.sytevel.model.MyMessage;
import com.ellaza.pushservice.mapbarpush.bean.MessageBean;
import com.ellaza.pushservice.mapbarpush.receiver.MessagePushReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * function ：自定义广播接收者-透传消息处理
 */

public class MyMessagePushReceiver extends MessagePushReceiver {


    private static final String TAG = "MyMessagePushReceiver";
    /**
     * State set by getMessage and read by the notification helpers; activity and intent are
     * reassigned for each message.
     */
    private MyApplication myApplication;
    private Activity activity;
    private UserInfo userInfo;
    private Context mContext;
    private Intent intent;

    @Override
    public void onMessageReceived(Context context, String title, String content, String customContent) {

        String logContent = "透传消息:" + "content=" + content + "," + "customContent=" + customContent;
        LogUtils.logd(TAG, LogUtils.getThreadName() + "------onMessageReceived：-----" + logContent);

        // customContent is only logged; only title and content reach getMessage.
        getMessage(context,title,content);
    }

    /**
     * 设置标签回调方法
     *
     */
    @Override
    public void onSetTag(Context context, String tag, int responseCode, String result) {
        String logContent = "onSetTag():" + "tag=" + tag + "," + "responseCode=" + responseCode + "," + "result=" + result;
        LogUtils.logd(TAG, LogUtils.getThreadName() + "------onSetTag：-----" + logContent);
    }

    /**
     * 删除标签回调方法
     *
     */
    @Override
    public void onDeleteTag(Context context, String tag, int responseCode, String result) {
        String logContent = "onDeleteTag():" + "tag=" + tag + "," + "responseCode=" + responseCode + "," + "result=" + result;
        LogUtils.logd(TAG, LogUtils.getThreadName() + "------onDeleteTag：-----" + logContent);
    }

    /**
     * 查询标签回调方法
     */
    @Override
    public void onGetTags(Context context, String tag, int responseCode, String result) {
        String logContent = "onGetTags():" + "tag=" + tag + "," + "responseCode=" + responseCode + "," + "result=" + result;
        LogUtils.logd(TAG, LogUtils.getThreadName() + "------onGetTags：-----" + logContent);
    }

    /**
     * 设置权限位回调方法
     *
     */
    @Override
    public void onSetPermission(Context context, String permissionType, int responseCode, String result) {
        String logContent = "onSetPermission():" + "permissionType=" + permissionType + "," + "responseCode=" + responseCode + "," + "result=" + result;
        LogUtils.logd(TAG, LogUtils.getThreadName() + "------onSetPermission：-----" + logContent);
    }

    @Override
    public void onNotificationClicked(Context context, String title,String content, String customValue, int noticId) {
        String logContent = "noticeId=" + noticId + "点击了通知栏:" + "title=" + title + "," + "content=" + content + "," + "customStr=" + customValue;
        LogUtils.logd(TAG, LogUtils.getThreadName() + "------onNotificationClicked：-----" + logContent);
    }

    /**
     * 接收到通知的回调方法
     *
     */
    @Override
    public void onNotificationReceived(Context context, String title, String content, String customValue, MessageBean messageBean) {
        String logContent = "通知消息:" + "title=" + title + "," + "content=" + content + "," + "customContent=" + customValue;
        LogUtils.logd(TAG, LogUtils.getThreadName() + "------onNotificationReceived：-----" + logContent);

        getMessage(context, title, content);

    }


    private void getMessage(Context context, String title, String content) {

        mContext = context;

        myApplication = (MyApplication) context.getApplicationContext();
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every earlier notification of the app is removed before the new message is handled, so
        // an older message's notification is gone before a new one may be posted.
        mNotificationManager.cancelAll();

        activity = myApplication.currentActivity;

        userInfo = myApplication.getUserInfo();

        // Without a logged-in user the message is not stored, but the notification and event steps
        // below still run.
        if (userInfo!=null){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            MessageQueryHandler asyncQuery = new MessageQueryHandler(myApplication.getOpenHelper());

            MyMessage myMessage = new MyMessage();
            myMessage.setAccountId(userInfo.getAccountId()); //设置账号ID
            myMessage.setTitle(title);
            myMessage.setContent(content);
            // The time is stored as text to the minute, in the form yyyy-MM-dd HH:mm.
            myMessage.setTime(sdf.format(new Date())); //设置消息时间
            myMessage.setStatus(0);

            asyncQuery.insert(myMessage); //保存消息
        }

        // There are three cases. A destroyed MainActivity gives a notification only. Any current
        // activity other than MyMessageActivity gives a notification plus a "visible" event.
        // MyMessageActivity gives only a "refresh" event and no notification. A null
        // currentActivity fails both instanceof tests and so falls into the second case.
        if (activity instanceof MainActivity && activity.isDestroyed()){  //应用退出

            showNotification(title, content);

            LogUtils.logd(TAG, LogUtils.getThreadName() + "---程序退出---");

        }else {

            boolean isMessageActivity = activity instanceof MyMessageActivity;

            if (!isMessageActivity){  //前台

                showNotification(title, content); //显示通知

                EventBus.getDefault().post(new PushMsgEvent("visible")); //刷新未读消息

            }else {  //消息中心

                EventBus.getDefault().post(new PushMsgEvent("refresh"));  //刷新消息列表
            }
        }
    }


    /**
     * Needs mContext from getMessage. The fixed id 1 means each new notification replaces the
     * previous one from this method rather than stacking.
     */
    private void showNotification(String title, String content) {
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setSmallIcon(R.drawable.ic_launcher_fwz_512)
                .setTicker("消息通知")
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        builder.setContent(getRemoteViews(title, content));
        Notification notification = builder.build();
        mNotificationManager.notify(1, notification);
    }

    private RemoteViews getRemoteViews(String title, String content) {
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.layout_notification);
        remoteViews.setTextViewText(R.id.tv_title,title);
        remoteViews.setTextViewText(R.id.tv_content,content);

        // currentActivity is read again here, so the click target follows the state when the
        // notification is built. A destroyed MainActivity sends the tap to SplashActivity with a
        // "restart" extra; otherwise the tap goes to MyMessageActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, which brings back an existing instance and closes activities
        // above it.
        activity = myApplication.currentActivity;
        if (activity instanceof MainActivity && activity.isDestroyed()){  //应用退出
            intent = new Intent(mContext, SplashActivity.class);
            intent.putExtra("restart", "restart");
        }else {
            intent = new Intent(mContext,MyMessageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //回到已存在的消息中心界面
        }

        // Request code 2 with FLAG_UPDATE_CURRENT makes a later notification aimed at the same
        // activity reuse the existing PendingIntent and replace its extras instead of creating
        // another.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext,2,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ll_message,pendingIntent);
        return remoteViews;
    }
}
