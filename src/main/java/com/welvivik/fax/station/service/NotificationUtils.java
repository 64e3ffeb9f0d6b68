/*
 * A ContextWrapper that creates the low-importance background location channel when constructed
 * and builds notifications on that channel that open MainActivity when tapped. Constructing it
 * must come before posting its notifications, because the channel has to exist first. Marked for
 * API 26 and above, where NotificationChannel exists.
 */
package com.welvivik.fax.station.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.MainActivity;

/**
 * Android O 及以上的通知：建立通知渠道，生成点击打开首页的通知（用于后台定位的前台服务）
 */
@TargetApi(Build.VERSION_CODES.O)
public class NotificationUtils extends ContextWrapper {
    /**
     * The channel id passed to both createChannels and the builder, so the two must stay the same.
     */
    public static final String ANDROID_CHANNEL_ID = "com.welvivik.fax.station.location";
    public static final String ANDROID_CHANNEL_NAME = "后台定位";

    private NotificationManager manager;

    public NotificationUtils(Context base) {
        super(base);
        createChannels();
    }

    private void createChannels() {
        NotificationChannel channel = new NotificationChannel(ANDROID_CHANNEL_ID, ANDROID_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_LOW);
        // Notifications on this channel show no launcher badge.
        channel.setShowBadge(false);
        getManager().createNotificationChannel(channel);
    }

    private NotificationManager getManager() {
        // Looked up once on first use and cached for later calls.
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    public Notification.Builder getAndroidChannelNotification(String title, String body) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and above; request code 0
        // with the same Intent gives every notification the same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                PendingIntent.FLAG_IMMUTABLE);
        // Returns the builder rather than a Notification, so the caller can add more before
        // calling build.
        return new Notification.Builder(getApplicationContext(), ANDROID_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.ic_launcher_fwz_512)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis());
    }
}
