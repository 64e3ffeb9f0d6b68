/*
 * Keeps one notification helper that must get a Context through init before any other call;
 * otherwise isInitFinish throws. It posts a download progress notification under a fixed id and
 * remembers its builder, so callers can change the builder and repost it with updataNotification,
 * or remove it with cancelNotification.
 */
package com.privobex.ids.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 开启下载通知
 */
public class UpgradeNotificationHelp {

    private Context mContext;
    private static UpgradeNotificationHelp INSTANCE;
    /**
     * Used as the notification id for notify and cancel; the channel itself is identified by the
     * NOTIFY_CHANNAL_NAME string.
     */
    public static final int NOTIFY_CHANNAL_ID = 0x1056;
    public static final String NOTIFY_CHANNAL_NAME = "0x1056";
    private boolean isInit = false;
    /**
     * Builder of the current progress notification, set by createAndSendProgressNotification or
     * setCurrentNotificationBuilder.
     */
    private NotificationCompat.Builder mBuild;

    private UpgradeNotificationHelp() {
    }

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static UpgradeNotificationHelp get() {
        if (null == INSTANCE) {
            synchronized (UpgradeNotificationHelp.class) {
                if (null == INSTANCE) {
                    INSTANCE = new UpgradeNotificationHelp();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化 Context
     *
     * @param context Application
     */
    public UpgradeNotificationHelp init(Context context) {
        // Only the first context is kept; later calls return at once without replacing it.
        if (isInit) {
            return this;
        }
        this.mContext = context;
        isInit = true;
        return this;
    }

    //是否init 初始化
    public void isInitFinish() {
        if (!isInit) {
            throw new RuntimeException("没有执行init(Context)方法进行初始化");
        }
    }

    /**
     * 创建并发送进度通知
     */
    public NotificationCompat.Builder createAndSendProgressNotification() {
        isInitFinish();
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == mNotificationManager) {
            return null;
        }

        // Channels exist only from Android O; the channel is created on every post, before the
        // builder that refers to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(mNotificationManager);
        }
        NotificationCompat.Builder mBuilder = createNotificationBuilder(mContext);
        mBuild = mBuilder;
        // Starts a determinate bar at 0 of 100; callers advance it on the builder and repost it
        // through updataNotification.
        mBuilder.setProgress(100, 0, false);
        mNotificationManager.notify(NOTIFY_CHANNAL_ID, mBuilder.build());
        return mBuilder;
    }

    /**
     * 取消通知
     */
    public void cancelNotification() {
        cancelNotification(NOTIFY_CHANNAL_ID);
    }

    public void cancelNotification(int channalId) {
        isInitFinish();
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != mNotificationManager) {
            mNotificationManager.cancel(channalId);
        }
    }

    /**
     * 更新通知
     *
     * @param context
     */
    public void updataNotification(Context context) {
        // Needs a stored builder from createAndSendProgressNotification or
        // setCurrentNotificationBuilder; with none, builder.build() fails on null.
        updataNotification(context, mBuild);
    }

    public void updataNotification(Context context, NotificationCompat.Builder builder) {
        isInitFinish();
        // Uses the context passed in here, not the one stored by init, but reposts under the same
        // fixed id, so it replaces the posted progress notification.
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(NOTIFY_CHANNAL_ID, builder.build());
    }


    public NotificationCompat.Builder getCurrentNotificationBuilder() {
        return mBuild;
    }

    public UpgradeNotificationHelp setCurrentNotificationBuilder(NotificationCompat.Builder build) {
        this.mBuild = build;
        return this;
    }

    /**
     * 创建通知管道
     *
     * @param mNotificationManager
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void createNotificationChannel(NotificationManager mNotificationManager) {
        // The second argument is the channel name users see in system settings; this sets up a red
        // light with no vibration, visible on the lock screen and able to bypass Do Not Disturb.
        NotificationChannel channel = new NotificationChannel(NOTIFY_CHANNAL_NAME,
                "请允许开启更新下载SDK的通知，方便更好的更新SDK版本", NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.enableVibration(false);
        channel.setLightColor(Color.RED);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.setShowBadge(true);
        channel.setBypassDnd(true);
        mNotificationManager.createNotificationChannel(channel);
    }

    public NotificationCompat.Builder createNotificationBuilder(Context context) {
        // The builder is bound to the same channel id string that createNotificationChannel
        // registers; before Android O, NotificationCompat ignores the channel.
        return new NotificationCompat.Builder(context, NOTIFY_CHANNAL_NAME)
                .setContentTitle("更新")
                .setContentText("正在更新中...")
                .setSmallIcon(android.R.drawable.ic_dialog_info);
    }
}
