package com.welvivik.amigo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The RTC alarm that BackgroundService.startRTCTimer sets: hands its action (START) back to
 * BackgroundService, which uploads the next position and sets the next alarm.
 */
public class BackgroundAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent.getAction(), null, context, BackgroundService.class);
        context.startService(service);
    }
}
