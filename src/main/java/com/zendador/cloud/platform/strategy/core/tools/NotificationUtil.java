package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Notification permission checks.
 */
public final class NotificationUtil {

    private NotificationUtil() {
    }

    /**
     * Whether the user lets this app post notifications; false without a context.
     */
    public static boolean isNotifyEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return NotificationManagerCompat.from(context.getApplicationContext()).areNotificationsEnabled();
    }
}
