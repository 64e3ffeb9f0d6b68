/*
 * Tests the vehicle location screen in three cases: a normal upload, data with the VIN removed,
 * and an upload started offline and retried online. Before routing to the screen, each test grants
 * both location permissions and enables the GPS provider through Robolectric shadows. Each test
 * ends the box session in a finally block. The tests that change the data path or the network also
 * restore them there, so one failure does not carry its state into the next test.
 */
package server.platform;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.privobex.fawjf.sdk.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import testsupport.BoxSession;
import testsupport.PlatformServers;

/** The vehicle's position (车辆定位): the box's VIN, the phone's fix described by the platform, and its report taken. */
@RunWith(RobolectricTestRunner.class)
public class VehicleLocationPlatformTest {
    @Rule
    public ExternalResource platform = PlatformServers.rule();

    @Test
    public void positionIsDescribedAndReported() throws Exception {
        // Permissions are granted on the application, so every screen it starts afterwards has
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        try {
            Activity screen = BoxSession.route(BoxSession.start(), "LOCATION");
            BoxSession.settle();
            // the location stand-in's fix (baidu-stub.properties), described as the nearest place of places.tsv
            String shown = BoxSession.shown(screen);
            // The VIN and the described place are checked in one assertion. The whole shown text
            // is its message, so a failure prints what the screen held.
            assertTrue(shown, shown.contains("LFWSRXRJ5K1A00001") && shown.contains("(39.908823,116.39747)北京市东城区东长安街天安门"));
            screen.findViewById(R.id.tv_upload).performClick();
            BoxSession.settle();
            // the upload's success dialog (the failure one has no such button), whose confirm closes the screen
            View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_start_make);
            assertNotNull(BoxSession.toasts(), confirm);
            confirm.performClick();
            assertTrue(screen.isFinishing());
        } finally {
            BoxSession.end();
        }
    }

    /** A vehicle whose box reports no VIN: the position is not reported, the screen asks for the VIN again. */
    @Test
    public void withoutAVinThePositionIsNotReported() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        File data = File.createTempFile("carbox", ".json");
        // Removes the VIN entry together with its trailing comma, so the remaining JSON stays
        // valid. The literal must match the stub's text exactly, or nothing is removed.
        Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/carbox-stub.json").toPath()), StandardCharsets.UTF_8)
                .replace("{\"sid\": 1, \"code\": \"VIN\", \"name\": \"VIN\", \"value\": \"LFWSRXRJ5K1A00001\"},", "").getBytes(StandardCharsets.UTF_8));
        try {
            Activity main = BoxSession.start();
            // The data path is set after the session starts but before routing, so the location
            // screen reads the altered data.
            BoxSession.useData(data.getPath());
            Activity screen = BoxSession.route(main, "LOCATION");
            BoxSession.settle();
            screen.findViewById(R.id.tv_upload).performClick();
            BoxSession.settle();
            assertTrue(BoxSession.toasts(), BoxSession.toasts().contains("请重新读取vin码"));
        } finally {
            BoxSession.useData(null);
            BoxSession.end();
        }
    }

    /** Offline, the upload offers a retry; back online, the retry uploads and the offline dialog is gone. */
    @Test
    public void retryOnlineUploadsAndLeavesNoOfflineDialog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved before it is cleared, so it can be restored for the retry
        // and again in finally.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        try {
            Activity screen = BoxSession.route(BoxSession.start(), "LOCATION");
            BoxSession.settle();
            // The network is cleared only after the screen has settled, so the upload sees the
            // device offline while the screen's loading does not.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            screen.findViewById(R.id.tv_upload).performClick();
            // The dialog is captured right after the click, so it is the offline one, before the
            // retry shows a newer dialog.
            Dialog offline = ShadowDialog.getLatestDialog();
            shadowOf(connectivity).setActiveNetworkInfo(online);
            offline.findViewById(R.id.tv_retry).performClick();
            BoxSession.settle();
            // After the retry the offline dialog must be closed, and the latest dialog must carry
            // the success button.
            assertFalse(offline.isShowing());
            assertNotNull(BoxSession.toasts(), ShadowDialog.getLatestDialog().findViewById(R.id.tv_start_make));
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(online);
            BoxSession.end();
        }
    }
}
