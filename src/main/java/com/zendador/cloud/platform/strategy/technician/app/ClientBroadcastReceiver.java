/*
 * Maps system Wi-Fi broadcasts onto ClientEvent streams. Each handled action has its value read
 * and posted as a one-element array of a typed value. The receiver keeps no state between calls.
 * The custom action lets a screen ask for the current connection info without waiting for a
 * network change.
 */
package com.zendador.cloud.platform.strategy.technician.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zendador.cloud.platform.strategy.technician.framework.event.ClientEvent;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;

/**
 * Turns the system's Wi-Fi broadcasts into the client events the box connection screens listen
 * to: Wi-Fi on/off, supplicant (connection) state, and the current connection info, which a screen
 * can also ask for with ACTION_UPDATE_CONNECTION_INFO.
 */
public class ClientBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_UPDATE_CONNECTION_INFO = "com.privobex.action.wifi.UPDATE_CONNECTION_INFO";

    /**
     * Lists exactly the four actions the switch in onReceive has cases for.
     */
    public static final String[] ACTIONS = {
            WifiManager.WIFI_STATE_CHANGED_ACTION,
            WifiManager.SUPPLICANT_STATE_CHANGED_ACTION,
            WifiManager.NETWORK_STATE_CHANGED_ACTION,
            ACTION_UPDATE_CONNECTION_INFO
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an intent without an action returns before the switch.
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case WifiManager.WIFI_STATE_CHANGED_ACTION:
                // A missing extra becomes WIFI_STATE_UNKNOWN before WifiState.parseState maps it.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                ClientEvent.wifiStateChanged().post(new WifiState[]{WifiState.parseState(state)});
                break;
            case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                SupplicantState supplicantState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                // A broadcast without the new-state extra posts nothing.
                if (supplicantState != null) {
                    ClientEvent.wifiSupplicantStateChanged().post(new SupplicantState[]{supplicantState});
                }
                break;
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
            // Both cases read the connection info from WifiManager instead of from intent extras,
            // so both post the same kind of value.
            case ACTION_UPDATE_CONNECTION_INFO:
                // Asks the application context for the service. If no WifiManager is returned,
                // nothing is posted.
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    ClientEvent.wifiConnectionInfo().post(new WifiInfo[]{wifiManager.getConnectionInfo()});
                }
                break;
            default:
                break;
        }
    }
}
