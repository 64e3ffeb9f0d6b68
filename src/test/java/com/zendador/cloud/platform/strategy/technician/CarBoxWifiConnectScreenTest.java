/*
 * Runs the box's Wi-Fi connection end to end under Robolectric. The test plants a scan result for
 * the box's network, calls the SDK's connectDevice and follows each screen that starts by pulling
 * its start intent and building the activity itself. The screens followed are the connect screen
 * and then the hotspot guide. Host helpers (BoxSession, the DeviceWifi shadow) idle the main
 * looper, wait on conditions and confirm dialogs. The hotspot name and key that the guide shows
 * are handed to the shadowed WifiManager, so the box can join the phone's hotspot. A second test
 * reads the hotspot configuration that WifiApHelper builds.
 */
package com.zendador.cloud.platform.strategy.technician;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privobex.ids.RXDClient;
import com.privobex.ids.configuration.BoxDeviceType;
import com.welvivik.fax.station.R;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultCarBoxConnectActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.guide.GuideHotSpotOpenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Collections;
import java.util.function.Supplier;

import host.DeviceWifi;
import testsupport.BoxSession;

/** The box is connected over Wi-Fi: the phone joins the box's network, hands it its hotspot, and the box joins that. */
@RunWith(RobolectricTestRunner.class)
public class CarBoxWifiConnectScreenTest {

    @After
    public void end() throws Exception {
        // Closes the box session after each test so its state does not carry into the next.
        BoxSession.end();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly,
     * returning null when none matches. contentEquals compares the characters of any CharSequence,
     * styled text included. A leaf view that does not match fails the loop's ViewGroup check and
     * falls through to null.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static Activity start(Intent intent) throws Exception {
        // The intent is passed to the builder so the screen gets its extras; an unknown class name
        // throws ClassNotFoundException and a non-Activity class throws ClassCastException.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The next start of that screen, waited for; other starts (the app's permission screen: the host grants) are let be. */
    private static Intent startOf(Supplier<Intent> next, Class<?> screen) throws InterruptedException {
        Intent[] found = {null};
        BoxSession.waitFor(() -> {
            // Pulls started intents until it finds a match or the supplier gives null, dropping
            // implicit intents and other screens. It stops at the first match, so any intents
            // after it stay queued.
            for (Intent started; found[0] == null && (started = next.get()) != null; ) {
                if (started.getComponent() != null && started.getComponent().getClassName().equals(screen.getName())) found[0] = started;
            }
            // A false result makes waitFor call the lambda again, which pulls starts made since
            // the last try.
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void boxConnectedOverWifiIsRememberedOnAbout() throws Exception {
        Activity main = BoxSession.start();
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        // granted before, as the connect screen's Bluetooth and Wi-Fi pages ask; the box is on, its network in reach
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE",
                "android.permission.BLUETOOTH_CONNECT", "android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_WIFI_STATE",
                "android.permission.NEARBY_WIFI_DEVICES", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        // One WPA2 network in reach, named ESP_BOX0001, with a strong -40 dBm signal on 2412 MHz
        // (2.4 GHz channel 1).
        shadowOf(wifi).setScanResults(Collections.singletonList(ShadowScanResult.newInstance("ESP_BOX0001", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -40, 2412)));
        // the SDK starts once in the test JVM and keeps the first test's application: the app has one
        java.lang.reflect.Field context = RXDClient.class.getDeclaredField("appCox");
        context.setAccessible(true);
        context.set(RXDClient.getInstance(), RuntimeEnvironment.getApplication());
        // Only onConnected sets this flag. A timeout or failure leaves it false, so the final
        // waitFor runs out and the assertion fails.
        boolean[] connected = {false};
        RXDClient.getInstance().connectDevice(BoxDeviceType.VCI, "J6P", "CA4250", new RXDClient.OnBoxConnectListener() {
            @Override
            public void onTimeout() {
            }

            @Override
            public void onConnected() {
                connected[0] = true;
            }

            @Override
            public void onConnectFailure(String message) {
            }
        });
        // The SDK starts the connect screen from the application context, so its intent is read
        // from the application's shadow.
        Activity connect = start(startOf(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), DefaultCarBoxConnectActivity.class));
        BoxSession.settle();
        // Picks the Wi-Fi option by its visible label; a missing label makes withText return null
        // and the click throw.
        withText(connect.getWindow().getDecorView(), connect.getString(R.string.carbox_connect_label_wifi_connect)).performClick();
        // the scan's networks, listed once the scan has ended
        BoxSession.waitFor(() -> {
            ViewGroup list = connect.findViewById(R.id.wifi_list_recyclerView);
            if (list == null) return false;
            // A RecyclerView makes and binds its rows only during layout, so the list is measured
            // and laid out at a fixed 1080 by 1920 before being searched.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return withText(list, "ESP_BOX0001") != null;
        });
        ViewGroup list = connect.findViewById(R.id.wifi_list_recyclerView);
        // Clicks the row that contains the box's network name, not the TextView inside it.
        for (int i = 0; i < list.getChildCount(); i++) if (withText(list.getChildAt(i), "ESP_BOX0001") != null) list.getChildAt(i).performClick();
        BoxSession.settle();
        connect.findViewById(R.id.connectCarBoxButton).performClick();
        // The connect screen starts the guide for a result, so the intent comes from that screen's
        // own shadow.
        Intent guided = startOf(() -> {
            ShadowActivity.IntentForResult next = shadowOf(connect).getNextStartedActivityForResult();
            return next == null ? null : next.intent;
        }, GuideHotSpotOpenActivity.class);

        // the box took the hotspot's name and key; the guide sends the user to the system's settings twice,
        // to name the hotspot and give it the key as it shows them, and to turn it on
        Activity guide = start(guided);
        BoxSession.settle();
        guide.findViewById(R.id.btn_hotspot).performClick();
        // Returning from settings with RESULT_CANCELED stands for the user coming back; the guide
        // then moves to its next step.
        shadowOf(guide).receiveResult(shadowOf(guide).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        guide.findViewById(R.id.btn_hotspot).performClick();
        // After the second press the guide has put the hotspot name on the clipboard. The key is
        // the part of the password view's text after its last full-width colon, so "label：k1"
        // gives "k1".
        String hotspot = guide.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
        String key = ((TextView) guide.findViewById(R.id.tv_wifi_password)).getText().toString().replaceFirst(".*：", "");
        ((DeviceWifi) Shadow.extract(wifi)).setHotspot(hotspot, key);
        shadowOf(guide).receiveResult(shadowOf(guide).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // seen on, it asks to leave the box's Wi-Fi for it
        BoxSession.waitFor(() -> BoxSession.dialog().contains(guide.getString(R.string.wifi_connect_tips_hot_spot_close_wifi_positive)));
        BoxSession.confirm();
        // Robolectric does not deliver results between activities the test built itself, so the
        // guide's result code is handed to the connect screen by hand.
        shadowOf(connect).receiveResult(guided, shadowOf(guide).getResultCode(), null);
        // The connection must be reported and the connect screen must close; either alone keeps
        // the wait going.
        BoxSession.waitFor(() -> connected[0] && connect.isFinishing());

        assertTrue(connected[0] && connect.isFinishing());
        Activity about = BoxSession.route(main, "app$about");
        // The about screen fills in the box's version later, so the test waits for it before
        // reading the screen's text.
        BoxSession.waitFor(() -> BoxSession.shown(about).contains("V3.2"));
        String shown = BoxSession.shown(about);
        assertTrue(shown, shown.contains("ESP_BOX0001") && shown.contains("V3.2"));
    }

    @Test
    public void hotspotKeyIsNotItsName() throws Exception {
        BoxSession.start();
        WifiConfiguration hotspot = new WifiApHelper(RuntimeEnvironment.getApplication()).getWifiApConfiguration();
        // WifiApHelper's hotspot configuration must not use its network name as its key.
        assertNotEquals(hotspot.SSID, hotspot.preSharedKey);
    }
}
