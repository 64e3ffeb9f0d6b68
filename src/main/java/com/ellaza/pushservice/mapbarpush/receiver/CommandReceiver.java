/*
 * Relays broadcasts to the MapbarPushService it was built with. A connectivity change reopens the
 * socket, and SUCCEED forwards its message text. APPLIST sends the service's app list report.
 * LOCATION stores the city in PushConfigs.PUSH_CITY and sends a location message, and ONBIND
 * checks the socket. There is no no-argument constructor, so the receiver must be registered at
 * runtime with a service instance.
 */
package com.ellaza.pushservice.mapbarpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ellaza.pushservice.mapbarpush.PushConfigs;
import com.ellaza.pushservice.mapbarpush.mannger.MessageCallbackManager;
import com.ellaza.pushservice.mapbarpush.service.MapbarPushService;
import com.ellaza.pushservice.mapbarpush.utils.LogUtil;

public class CommandReceiver extends BroadcastReceiver {
    private static final String TAG = "CommandReceiver";
    private MapbarPushService mapbarPushService;

    public CommandReceiver(MapbarPushService mapbarPushService) {
        this.mapbarPushService = mapbarPushService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses the application context for the location message manager; the other branches do not
        // need it.
        Context mBaseContext = context.getApplicationContext();
        String action = intent.getAction();
        if (LogUtil.isLoggable()) {
            LogUtil.e(TAG, "onReceive() called with: " + "action = [" + intent.getAction() + "], intent = [" + intent + "]");
        }
        // equals is called on the action itself, so an intent without an action throws
        // NullPointerException here.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            mapbarPushService.openSocketConn();
        } else if (action.equals("com.ellaza.android.pushservice.action.SUCCEED")) {
            String msg = intent.getStringExtra("com.ellaza.android.pushservice.action.SUCCEED");
            mapbarPushService.sendMessage(msg);
        } else if (action.equals("com.ellaza.android.pushservice.action.APPLIST")) {
            String msg = mapbarPushService.checkAppList();
            mapbarPushService.sendMessage(msg);
        } else if (action.equals("com.ellaza.android.pushservice.action.LOCATION")) {

            String currentCity = intent.getStringExtra("currentCity");
            // The city is stored globally before the message is built, so later readers of
            // PUSH_CITY see it; a missing extra stores null.
            PushConfigs.PUSH_CITY = currentCity;
            String msg = MessageCallbackManager.getInstance(mBaseContext).createLocationMessage(currentCity);
            mapbarPushService.sendMessage(msg);
        } else if (action.equals("com.ellaza.android.pushservice.action.ONBIND")) {
            mapbarPushService.checkSocket();
        }


    }
}
