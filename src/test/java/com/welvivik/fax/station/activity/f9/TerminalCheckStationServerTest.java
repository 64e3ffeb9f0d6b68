/*
 * Walks the F9 terminal check end to end against the rule's station server. The path runs from the
 * personal-centre tab through the scanner's typed-entry screen to the detection screen, then to
 * its status screen and its map. Each step waits on the next started activity or on a polled
 * condition, because the requests to the server finish off the main thread. The map's periodic
 * refresh is not left to its timer: once the map has created its executor, the test takes the
 * executor and runs the first queued task itself.
 */
package com.welvivik.fax.station.activity.f9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.MainActivity;
import com.welvivik.fax.station.mapview.MapActivity;
import com.welvivik.fax.station.permission.PermissionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import testsupport.StationServerRule;

/**
 * The F9 terminal check from the personal centre: the car's chassis number typed behind the scanner, the car scan's
 * vehicle data, the terminal server's state and live GPS of the car's terminal, and the car's position on the map,
 * which its one-minute refresh asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalCheckStationServerTest {

    /**
     * A new rule for each test, since JUnit builds a new instance per test method.
     */
    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void typedChassisNumberShowsTheCarItsTerminalAndItsPosition() throws Exception {
        // The scanner needs the camera, so the permission is granted before login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = (MainActivity) StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        // Index 4 is the tab whose fragment holds the car-detect entry. Idling the looper lets the
        // tab switch attach that fragment's view.
        tabs.setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getView().findViewById(R.id.view_car_detect).performClick();
        StationServerRule.permissionScreen(main);
        CarCaptureActivity scanner = StationServerRule.next(CarCaptureActivity.class);
        // dealVin is called directly to switch the scanner to typed chassis-number entry, without
        // going through its views.
        scanner.dealVin();
        CarVINInputActivity input = StationServerRule.next(CarVINInputActivity.class);
        ((EditText) input.findViewById(R.id.view_pwdView)).setText("K1A00002");
        input.findViewById(R.id.btn_vinLogin).performClick();

        TerminalDetectActivity detect = StationServerRule.next(TerminalDetectActivity.class);
        ViewGroup device = detect.findViewById(R.id.ll_terminal_device);
        // Waits for the terminal rows to be drawn from the server's answer. Three child views are
        // expected before their texts are read.
        StationServerRule.await(() -> device.getChildCount() == 3);
        assertTrue(StationServerRule.texts(device).contains("F9-000002"));
        assertEquals("吉林市一汽经销公司", ((TextView) detect.findViewById(R.id.tv_trader)).getText().toString());

        // detectDetail is called with a null view, the same way a click handler would be called.
        detect.detectDetail(null);
        Activity status = StationServerRule.next(TerminalStatusActivity.class);
        StationServerRule.await(() -> StationServerRule.texts(status.getWindow().getDecorView()).contains("80210"));

        detect.findViewById(R.id.tv_position).performClick();
        MapActivity map = StationServerRule.next(MapActivity.class);
        // the map's own location asks two fixes, 2 s apart, before it starts the refresh
        ScheduledThreadPoolExecutor refresh = StationServerRule.await(() -> {
            // Each poll moves the main looper on one simulated second. The two fixes, 2 s apart,
            // therefore come after a few polls, and the poll stops once scheduledThreadPool is
            // set.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return org.robolectric.util.ReflectionHelpers.getField(map, "scheduledThreadPool");
        });
        // Runs the first queued refresh task at once instead of waiting for its one-minute delay.
        // The server log must then show the realTimeLocation call answered with 200.
        refresh.getQueue().peek().run();
        StationServerRule.await(() -> station.server.log.toString().contains("realTimeLocation -> 200"));
    }
}
