/*
 * Collects a title, a text and an optional tap Intent through chained setters; showNotify then
 * posts them as one notification under the caller's id. On Android 8 and later it creates the
 * channel on every show, which the system accepts for an existing channel.
 */
package com.common.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * A status bar notification with a title, a text and the page a tap opens.
 */
public class CustomNotification {

    private static final String CHANNEL_ID = "push_message";

    private final Context context;
    private String title;
    private String content;
    private Intent jumpIntent;

    public CustomNotification(Context context) {
        // The application context is kept, so the object holds no Activity.
        this.context = context.getApplicationContext();
    }

    public CustomNotification setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomNotification setContent(String content) {
        this.content = content;
        return this;
    }

    public CustomNotification setJumpIntent(Intent jumpIntent) {
        this.jumpIntent = jumpIntent;
        return this;
    }

    /** Shows the notification under this id (a newer one of the same id replaces it). */
    public void showNotify(int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating an existing channel does not change the importance it already has, so no
            // existence check is needed.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The small icon is the app's own icon from its ApplicationInfo. Auto-cancel removes the
        // notification when it is tapped, and DEFAULT_ALL uses the default sound, vibration and
        // lights.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);
        if (jumpIntent != null) {
            // FLAG_UPDATE_CURRENT refreshes the extras of an earlier PendingIntent with the same
            // request code. FLAG_IMMUTABLE is only added from API 23, where it exists.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            // The notification id doubles as the request code, so notifications with different ids
            // keep separate PendingIntents and extras.
            builder.setContentIntent(PendingIntent.getActivity(context, id, jumpIntent, flags));
        }
        manager.notify(id, builder.build());
    }
}
