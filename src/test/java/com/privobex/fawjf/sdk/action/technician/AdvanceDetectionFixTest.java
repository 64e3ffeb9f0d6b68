/*
 * Opens the advance-detection screen the way the station's diagnosis entry does. It logs in, runs
 * the SDK's auto-init, sets the registered flag and the token switch by hand, saves the online
 * connection mode and client settings, and then launches the entry and builds the activity it
 * starts. Tests then type VINs and press check, reading the brand, the model, the menu, toasts and
 * the progress dialog. The reflective write and the RxJava error handler change shared static
 * state, so the After method puts the flag, the token switch and RxJava's plugins back for the
 * next test.
 */
package com.privobex.fawjf.sdk.action.technician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.common.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.privobex.fawjf.ids.utils.CommonUtils;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.action.RXDInitializeExecutor;
import com.privobex.fawjf.sdk.framework.mvp.view.AdvanceDetectionFragment;
import com.privobex.fawjf.sdk.helper.FawjsRouterHelper;
import com.privobex.fawjf.sdk.ui.activities.AdvanceDetectionActivity;
import com.privobex.fawjf.sdk.ui.activities.location.NetState;
import com.privobex.ids.RXDClient;
import com.privobex.ids.configuration.BoxDeviceType;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.activity.MainActivity;
import com.welvivik.fax.station.activity.RxdUtils;
import com.welvivik.mvp.entry.UserInfo;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import testsupport.BoxSession;
import testsupport.PlatformServers;

/** The hand-over to diagnosis: the advance-detection screen verifies a VIN through the VHG connect controller. */
@RunWith(RobolectricTestRunner.class)
public class AdvanceDetectionFixTest {
    @Rule
    public ExternalResource platform = PlatformServers.rule();

    /**
     * Polls for up to 20 seconds, sleeping 10 ms and idling the main looper between checks. It
     * returns without failing on timeout, so each caller asserts the result itself.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The field is looked up on the given type rather than on the target's class, so it must be
     * declared there; setAccessible lets a private field be written.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @After
    public void reset() throws Exception {
        // Removes the error handler that open() installs, along with RxJava's other hooks.
        RxJavaPlugins.reset();
        set(RXDClient.class, RXDClient.getInstance(), "registered", false);
        // Restores the token switch that open() turns off.
        CommonUtils.isNeedReqToken = true;
    }

    /** The advance-detection screen as the station's diagnosis entry opens it, behind the SDK's registration and the app login. */
    private static Activity open() throws Exception {
        MyApplication app = MyApplication.getMyApplication();
        PreferenceUtils.setPrefString(app, "LoginType", "release");
        app.setUserInfo("u1", new Gson().fromJson("{\"accountId\":\"A-9\",\"accountName\":\"张三\",\"roleCode\":\"1\",\"token\":\"T-9\"}", UserInfo.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // the SDK's own start-up; its registration is refused (no key ships)
        Object[] initialized = new Object[1];
        RXDInitializeExecutor.autoInit(main, result -> initialized[0] = result);
        // A result of any kind ends the wait, a refused registration included.
        waitFor(() -> initialized[0] != null);
        // behind the registration and the app login: what they and RXDClient.startup set
        set(RXDClient.class, RXDClient.getInstance(), "registered", true);
        CommonUtils.isNeedReqToken = false;
        FawjsRouterHelper.getInstance().changeRouter(BoxDeviceType.VCI);
        // Saves the online connection mode and the client's type and function mode as preferences
        // before the entry launches.
        ClientSettingsAgency.save_target_info(ConnectionMode.ONLINE_CONNECTION_MODE);
        PreferenceSettings.getInstance().saveEnumInfo(BoxClientConfig.getInstance().getClientType());
        PreferenceSettings.getInstance().saveEnumInfo(BoxClientConfig.getInstance().getClientFunctionMode());
        // Takes errors that RxJava cannot deliver, such as those from calls made with no box
        // attached, so they never reach the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(noBox -> { });
        // the SDK takes no action within a second of the last one (a test before may have just started one)
        BoxSession.awaitActionGap();
        RxdUtils.rXDAdvanceDetection(main);
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so other started activities are
        // consumed until the advance-detection one appears.
        waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(AdvanceDetectionActivity.class.getName())) started[0] = next;
            return started[0] != null;
        });
        assertNotNull(started[0]);
        return Robolectric.buildActivity(AdvanceDetectionActivity.class, started[0]).setup().get();
    }

    @Test
    public void fullVinIsVerifiedAndTheMenuStays() throws Exception {
        Activity screen = open();
        RecyclerView menu = screen.findViewById(R.id.diagnose_recycler_view);
        // Seven menu items before the check; the same count is asserted afterwards, so verifying a
        // VIN must not change the menu.
        assertEquals(7, menu.getAdapter().getItemCount());

        ((EditText) screen.findViewById(R.id.et_vin)).setText("LFWSRXRJ8K1A00001");
        screen.findViewById(R.id.btn_check).performClick();
        TextView brand = screen.findViewById(R.id.tv_brand);
        // A filled brand field marks the end of the verification.
        waitFor(() -> brand.getText().length() > 0);

        assertEquals("J6P", brand.getText().toString());
        assertEquals(7, menu.getAdapter().getItemCount());
    }

    /** Each of the platform's vehicles without a terminal, verified by its VIN, is one of the box's: its CAN bus goes on to the box's connect screen. */
    @Test
    public void platformsBoxVehiclesAreTheBoxs() throws Exception {
        // the box library, as the SDK's start-up behind its registration starts it
        BoxSession.start();
        Activity screen = open();
        RecyclerView menu = screen.findViewById(R.id.diagnose_recycler_view);
        // The three VINs are checked one after another on the same screen, and each must reach the
        // connect screen.
        for (String vin : new String[]{"LFWSRXRJ8K1A00001", "LFWSRXRJ1M1B00002", "LFWSRXRJ6N1C00003"}) {
            ((EditText) screen.findViewById(R.id.et_vin)).setText(vin);
            screen.findViewById(R.id.btn_check).performClick();
            TextView model = screen.findViewById(R.id.tv_model);
            // Waits until the model text is filled and some row shows CAN总线.
            waitFor(() -> model.getText().length() > 0 && BoxSession.items(menu).stream().anyMatch(item -> BoxSession.shown(item).contains("CAN总线")));
            // the screen takes one touch in 400 ms (a touch within it is dropped, as a repeated one)
            BoxSession.idleFor(500);
            // Clicks the menu button of every row that shows CAN总线.
            for (android.view.View item : BoxSession.items(menu)) if (BoxSession.shown(item).contains("CAN总线")) item.findViewById(R.id.bt_menu).performClick();
            Intent[] connect = new Intent[1];
            // Because && binds tighter than ||, the wait ends on a connect intent, or early on an
            // invalid-vehicle toast so that the assertion below reports it.
            waitFor(() -> {
                Intent next = shadowOf(MyApplication.getMyApplication()).getNextStartedActivity();
                if (next != null && next.getComponent().getClassName().endsWith("DefaultCarBoxConnectActivity")) connect[0] = next;
                return connect[0] != null || ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("无效的车辆信息");
            });
            // The message names the VIN and the latest toast, or null when no toast was shown.
            assertNotNull(vin + ": " + ShadowToast.getTextOfLatestToast(), connect[0]);
            // left unconnected, as the connect screen's back reports it: the connection that waits for the box ends
            DeviceConnectHelper.getInstance().connectStatus(DeviceConnectHelper.ConnectEvent.CONNECT_FAILURE);
        }
        // Ends the box session started at the top of this test.
        BoxSession.end();
    }

    @Test
    public void unknownVinIsAnsweredWithThePlatformsMessage() throws Exception {
        Activity screen = open();
        ((EditText) screen.findViewById(R.id.et_vin)).setText("LFWSRXRJ0X9Z99999");
        screen.findViewById(R.id.btn_check).performClick();
        // showedToast checks every toast shown so far for this exact text.
        waitFor(() -> ShadowToast.showedToast("vehicle not found"));

        assertTrue(ShadowToast.showedToast("vehicle not found"));
        // After the error, the fragment's progress dialog must be closed.
        AdvanceDetectionFragment fragment = BoxSession.fragment(((FragmentActivity) screen).getSupportFragmentManager(), AdvanceDetectionFragment.class);
        assertFalse(fragment.getUiHelper().gainProgressDialogPlus().isShowing());
    }

    /** Leaving the screen lets go of the network watcher it registered on opening. */
    @Test
    public void leavingTheScreenUnregistersItsNetworkWatcher() throws Exception {
        Activity screen = open();
        // Once open() returns, a NetState receiver must be registered on the application.
        assertTrue(shadowOf(MyApplication.getMyApplication()).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof NetState));
        // Drives the activity's destroy directly through the instrumentation.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        assertFalse(shadowOf(MyApplication.getMyApplication()).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof NetState));
    }
}
