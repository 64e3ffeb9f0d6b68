/*
 * Turns the Wi-Fi hotspot on or off in response to a start intent, run as an Android
 * IntentService. start copies the caller's action and data onto an explicit intent for this
 * service. onHandleIntent stores the intent and goes on only when coarse location permission is
 * granted. carryOn picks on or off from the action or the data string, and handleHotSpot hands the
 * work to a HotSpotManager that is created once and bound to this service.
 */
package com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApState;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiApStateListener;

/**
 * IntentService handles queued intents one at a time on one worker thread, and mStartIntent and
 * mHotSpotManager are used only from that thread.
 */
public class HotSpotIntentService extends IntentService {

    private final static String TAG = "HotSpotIntentService";

    public static final String ACTION_TURN_ON = "com.zendador.strategy.wifi.hotspot.TURN_ON";
    public static final String ACTION_TURN_OFF = "com.zendador.strategy.wifi.hotspot.TURN_OFF";

    public final static String DATA_URI_TURN_ON = "TURN_ON";
    public final static String DATA_URI_TURN_OFF = "TURN_OFF";

    private Intent mStartIntent;

    private HotSpotManager mHotSpotManager = null;

    public HotSpotIntentService() {
        super(TAG);
    }

    /**
     * Use this method to start the HotSpotIntentService.
     * */
    public static void start(final Context context, final Intent intent) {
        // Only the action and data are copied, so extras on the caller's intent never reach
        // carryOn.
        Intent i = new Intent(context, HotSpotIntentService.class);
        i.setAction(intent.getAction());
        i.setData(intent.getData());

        context.startService(i);
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        Log.i(TAG, "Received start intent");

        mStartIntent = intent;

        // Without ACCESS_COARSE_LOCATION the request is dropped after the log line, and nothing is
        // reported back.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            carryOn();

        }
    }

    private void carryOn() {

        // IntentService can deliver a null intent, which this guard ignores.
        if (mStartIntent != null) {
            String action = mStartIntent.getAction();
            String data = mStartIntent.getDataString();

            // Defaults to on, so an intent matching neither constant still turns the hotspot on.
            // The action is checked first: ACTION_TURN_ON with data "x/TURN_OFF" turns it on, and
            // data "x/TURN_OFF" alone turns it off, since "TURN_OFF" does not contain "TURN_ON".
            boolean isTurnOn = true;
            if (ACTION_TURN_ON.equals(action) || (data != null && data.contains(DATA_URI_TURN_ON))) {
                Log.i(TAG, "Action/data to turn on hotspot");
                isTurnOn = true;
            } else if (ACTION_TURN_OFF.equals(action) || (data != null && data.contains(DATA_URI_TURN_OFF))) {
                Log.i(TAG, "Action/data to turn off hotspot");
                isTurnOn = false;
            }

            handleHotSpot(isTurnOn);
        }
    }

    private void handleHotSpot(boolean isTurnOn) {
        // Created once per service instance and reused, so its stored listener and receiver carry
        // over between intents.
        if (mHotSpotManager == null) {
            mHotSpotManager = new HotSpotManager(this);
        }

        if (isTurnOn) {
            // This listener ignores both state changes and errors, so outcomes show only in the
            // manager's logs.
            mHotSpotManager.turnOnWifiHotSpot("", "", new WifiApStateListener() {
                @Override
                public void onWifiApStateChanged(WifiApState state) {
                }

                @Override
                public void onWifiError(Throwable e) {
                }
            });
        } else {
            mHotSpotManager.turnOffWifiHotSpot();
        }
    }
}
