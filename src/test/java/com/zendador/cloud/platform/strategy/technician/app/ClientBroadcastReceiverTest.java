/*
 * Feeds ClientBroadcastReceiver four intents directly through onReceive and records, in one list,
 * what its three ClientEvent channels deliver. The list's order shows which broadcast became which
 * event. Each subscriber is registered with the test instance as its key and removed by that key
 * at the end.
 */
package com.zendador.cloud.platform.strategy.technician.app;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;

import com.zendador.cloud.platform.strategy.technician.framework.event.ClientEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Wi-Fi broadcasts reach the box connection screens as client events. */
@RunWith(RobolectricTestRunner.class)
public class ClientBroadcastReceiverTest {

    @Test
    public void wifiBroadcastsBecomeClientEvents() {
        Application app = RuntimeEnvironment.getApplication();
        List<Object> events = new ArrayList<>();
        ClientEvent.wifiStateChanged().register(this, events::add);
        ClientEvent.wifiSupplicantStateChanged().register(this, events::add);
        // This subscriber records a fixed marker, since only the event's arrival is checked, not
        // its payload.
        ClientEvent.wifiConnectionInfo().register(this, info -> events.add("info"));
        ClientBroadcastReceiver receiver = new ClientBroadcastReceiver();

        receiver.onReceive(app, new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        receiver.onReceive(app, new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) SupplicantState.COMPLETED));
        receiver.onReceive(app, new Intent(ClientBroadcastReceiver.ACTION_UPDATE_CONNECTION_INFO));
        // An unknown action must add nothing to the list.
        receiver.onReceive(app, new Intent("other.action"));

        // The enabled Wi-Fi state arrives as a value whose text is "Enabled", the supplicant state
        // arrives as the enum COMPLETED, and "other.action" adds nothing.
        assertEquals("[Enabled, COMPLETED, info]", events.toString());
        ClientEvent.wifiStateChanged().unregister(this);
        ClientEvent.wifiSupplicantStateChanged().unregister(this);
        ClientEvent.wifiConnectionInfo().unregister(this);
    }
}
