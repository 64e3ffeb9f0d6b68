/*
 * Runs app paths that depend on how the test host is set up. These are: sign-in state written as
 * the login screen writes it, the main screen's tabs for two station types, and HTTP calls
 * answered by LocalHttpServer. One call is reached through JVM-wide proxy properties and the other
 * through a Retrofit service set in by reflection. The rest are Gson round trips, the update
 * download's start, router-driven diagnosis screens and the order of service starts. Several tests
 * poll the main looper with short sleeps until an asynchronous result appears, for up to 20
 * seconds. System properties and RxJava plugin hooks that a test changes are restored in finally
 * blocks, because the JVM and its singletons outlive each test.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.common.utils.PreferenceUtils;
import com.example.updatelibrary.AppInfo;
import com.example.updatelibrary.BreakpointLoadService;
import com.example.updatelibrary.UpdateDialogActivity;
import com.google.gson.Gson;
import com.privobex.fawjf.sdk.helper.FawjsRouterHelper;
import com.privobex.fawjf.sdk.ui.activities.CanBusActivity;
import com.privobex.fawjf.sdk.ui.activities.VehicleDiagnosisPageMenuActivity;
import com.privobex.ids.configuration.BoxDeviceType;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.FAWAccountInfoActionImpl;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.MainActivity;
import com.welvivik.fax.station.activity.NearbyCarsActivity;
import com.welvivik.fax.station.activity.RxdUtils;
import com.welvivik.fax.station.modules.feedconfirm.ConfirmRateActivity;
import com.welvivik.mvp.entry.UserInfo;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import testsupport.LocalHttpServer;

/** The jobs that rest on the host configuration (robolectric.properties, surefire's argLine and system properties). */
@RunWith(RobolectricTestRunner.class)
public class AndroidHostTest {

    /** Signs in as LoginActivity does on success: the chosen station type, then the user. */
    private static MyApplication signIn(String loginType) {
        MyApplication app = MyApplication.getMyApplication();
        // The login type picks the main screen's layout; the tests below expect five tabs for
        // "release" and three for "society".
        PreferenceUtils.setPrefString(app, "LoginType", loginType);
        // The user is parsed from JSON, so its fields are filled the same way a server reply would
        // fill them.
        app.setUserInfo("u1", new Gson().fromJson("{\"accountId\":\"A-9\",\"accountName\":\"张三\",\"token\":\"T-9\"}", UserInfo.class));
        return app;
    }

    private static MainActivity signInAndOpenMain(String loginType) {
        // The intent is built from the signed-in application so MainActivity reads the state just
        // saved.
        return Robolectric.buildActivity(MainActivity.class, new Intent(signIn(loginType), MainActivity.class)).setup().get();
    }

    private static String tabTitle(FragmentTabHost tabs, int index) {
        // Each tab's view carries its title in an item_title TextView.
        return ((TextView) tabs.getTabWidget().getChildTabViewAt(index).findViewById(R.id.item_title)).getText().toString();
    }

    @Test
    public void serviceStationMainScreenHasFiveTabsAndInStationCarsOpensNearbyCars() {
        MainActivity main = signInAndOpenMain("release");
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);

        assertEquals(5, tabs.getTabWidget().getTabCount());
        assertEquals("站内车辆", tabTitle(tabs, 2));
        // Tab 2 does not switch tabs; its click starts NearbyCarsActivity, which the next line
        // reads from the shadow.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        assertEquals(NearbyCarsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        // The tab change is posted, so the looper is drained before the current tag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("历史工单", tabs.getCurrentTabTag());
    }

    @Test
    public void societyMainScreenHasThreeTabs() {
        FragmentTabHost tabs = signInAndOpenMain("society").findViewById(android.R.id.tabhost);

        assertEquals(3, tabs.getTabWidget().getTabCount());
        assertEquals("首页", tabTitle(tabs, 0));
        assertEquals("我的", tabTitle(tabs, 2));
    }

    /** Retrofit calls back on the main thread: the rating's answer hides the progress and closes the screen. */
    @Test
    public void techSupportRatingAnswerReachesTheScreen() throws Exception {
        // The earlier proxy settings are kept so the finally block can put them back, even if they
        // were unset.
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        try (LocalHttpServer server = new LocalHttpServer()) {
            server.reply("{\"resultCode\":200,\"message\":\"\"}");
            // the request's fixed host is reached through this machine
            System.setProperty("http.proxyHost", "127.0.0.1");
            // The proxy properties apply to the whole JVM, so any HTTP client that honours them is
            // sent to this server until they are restored.
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            signIn("release");
            ConfirmRateActivity screen = Robolectric.buildActivity(ConfirmRateActivity.class,
                    new Intent().putExtra("applyCode", "AP-7")).setup().get();
            ((RatingBar) screen.findViewById(R.id.rating_rate)).setRating(4);
            screen.findViewById(R.id.tv_submit).performClick();
            // Waits for the screen to close itself, which the answer's callback does on the main
            // thread; it gives up after 20 seconds and the assertion then reports the requests
            // seen.
            for (long end = System.currentTimeMillis() + 20000; !screen.isFinishing() && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(server.requests.toString(), screen.isFinishing());
            assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
            // Takes the first request whose path contains the confirm endpoint, so other calls
            // made during sign-in do not get in the way.
            String request = server.requests("techSupportApply/confirm").get(0);
            assertTrue(request, request.contains("applyCode=AP-7") && request.contains("commentStar=4"));
        } finally {
            restore("http.proxyHost", host);
            restore("http.proxyPort", port);
        }
    }

    private static void restore(String key, String value) {
        // System.setProperty rejects a null value, so a property that was unset before is cleared
        // instead.
        if (value == null) System.clearProperty(key);
        else System.setProperty(key, value);
    }

    /** Gson reads the diagnosis platform's ResponseResult<Void> (java.lang opened to it). */
    @Test
    public void technicianAccountUploadReadsAVoidReply() throws Exception {
        try (LocalHttpServer server = new LocalHttpServer()) {
            // A reply whose data is null, which the Void result type must accept.
            server.reply("{\"code\":0,\"msg\":\"ok\",\"data\":null}");
            FAWAccountInfoActionImpl action = new FAWAccountInfoActionImpl();
            Properties p = new Properties();
            p.setProperty("serverHostName", "127.0.0.1");
            p.setProperty("serverHostPort", String.valueOf(server.port()));
            // Host, port and context path make up the base URL, so every request path starts with
            // /client-api/.
            p.setProperty("serverContext", "client-api");
            Field service = BaseApiAction.class.getDeclaredField("service");
            service.setAccessible(true);
            // Replaces the action's service with one aimed at the local server, reached through
            // the declared field on BaseApiAction.
            service.set(action, ApiServiceBuilder.create().setServerConfig(ServerPropertiesHelper.createServerConfig(p)).build());

            // blockingFirst waits on the calling thread for the first result, so no looper idling
            // is needed here.
            ResponseResult<Void> result = action.uploadAccountInfo("1001_A", "").blockingFirst();

            assertTrue(result.isSuccessful());
            String request = server.requests.get(0);
            assertTrue(request, request.startsWith("POST /client-api/") && request.contains("addSuser") && request.contains("suserName=1001_A"));
        }
    }

    /** Gson writes the Wi-Fi connection that the box connect screen keeps as the last box (java.io opened to it). */
    @Test
    public void connectedBoxWifiIsKept() throws Exception {
        // PreferenceSettings is used with the diagnosis SDK started, as it is in the app.
        startDiagnosisSdk();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("FAW-BOX-0042");

        PreferenceSettings.getInstance().saveTargetInfo(wifi);

        // WifiInfo.getSSID returns a UTF-8 network name wrapped in double quotes, so the name read
        // back carries them.
        assertEquals("\"FAW-BOX-0042\"", PreferenceSettings.getInstance().obtainTargetInfo("WifiInfo", WifiInfo.class).getSSID());
    }

    /** All-files access is granted as the manifest asks: the app update downloads instead of sending the user to settings. */
    @Test
    public void appUpdateDownloadsWithAllFilesAccess() {
        Context app = MyApplication.getMyApplication();
        // A connected Wi-Fi network is reported as active while the update screen runs.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppInfo info = new Gson().fromJson("{\"appVersionName\":\"3.2.0\",\"isNeedToForceUpdate\":0,\"downloadUrl\":\"http://127.0.0.1:9/a.apk\"}", AppInfo.class);
        UpdateDialogActivity screen = Robolectric.buildActivity(UpdateDialogActivity.class, new Intent().putExtra("appInfo", info)).setup().get();

        screen.findViewById(R.id.tv_update).performClick();

        // main screens of earlier tests may start the app's server check meanwhile
        Intent download;
        // Pulls started services until BreakpointLoadService turns up or none are left, skipping
        // services started by other screens.
        do {
            download = shadowOf(screen).getNextStartedService();
        } while (download != null && !BreakpointLoadService.class.getName().equals(download.getComponent().getClassName()));
        // Null here means the download service was never started, or it was started before other
        // queued services that were all drained.
        assertNotNull(download);
        assertTrue(screen.isFinishing());
    }

    /** Signs in and starts the diagnosis SDK from the main screen, as its diagnosis entry does. */
    private static MainActivity startDiagnosisSdk() throws InterruptedException {
        MainActivity main = signInAndOpenMain("release");
        // Starts the diagnosis SDK the way the main screen's diagnosis entry does; the SDK
        // finishes starting asynchronously.
        RxdUtils.rXDAdvanceDetection(main);
        // The SDK's application context being set marks the start as done; after 20 seconds the
        // method returns anyway.
        for (long end = System.currentTimeMillis() + 20000; ZendaDorSDK.getInstance().getApplicationContext() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }

    /** Starts the screen that a router name leads to, as the router does from the given screen. */
    private static Activity route(Activity from, String routerName) throws Exception {
        // The builder's start() must report true, and the failure message names the router.
        assertTrue(routerName, RouterWrapper.newBuilder(from).setRouterName(routerName).build().start());
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The screen is built with the router's own intent so it receives the extras the router
        // set.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The diagnosis menu opens (all-files access granted) and its CAN bus screen gets its service bound. */
    @Test
    public void diagnosisMenuAndItsCanBusScreenOpen() throws Exception {
        MainActivity main = startDiagnosisSdk();
        // behind the diagnosis SDK's registration (no key ships): what RXDClient.startup sets
        FawjsRouterHelper.getInstance().changeRouter(BoxDeviceType.VCI);
        // Saves the connection mode and client type and function mode as settings, the values the
        // diagnosis screens look up.
        ClientSettingsAgency.save_target_info(ConnectionMode.ONLINE_CONNECTION_MODE);
        PreferenceSettings.getInstance().saveEnumInfo(BoxClientConfig.getInstance().getClientType());
        PreferenceSettings.getInstance().saveEnumInfo(BoxClientConfig.getInstance().getClientFunctionMode());

        // no box is connected (startup's car box is behind the registration too): its errors are let go
        RxJavaPlugins.setErrorHandler(boxNotConnected -> { });
        try {
            Activity menu = route(main, "detection$diagnosis$vehicle");
            assertEquals(VehicleDiagnosisPageMenuActivity.class, menu.getClass());
            // Not finishing means the screen passed its own checks in onCreate and stayed open.
            assertFalse(menu.isFinishing());
            Activity canBus = route(menu, "detection$diagnosis$can_bus");
            assertEquals(CanBusActivity.class, canBus.getClass());
            assertFalse(canBus.isFinishing());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** A service of the app's package that notes the action of each start. */
    public static class NotingService extends Service {
        /**
         * Static, so every instance Android creates adds to the same list, and the test can read
         * it without a binding.
         */
        static final List<String> actions = new ArrayList<>();

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            actions.add(intent.getAction());
            // START_NOT_STICKY asks the system not to restart the service if it is killed; each
            // start here is recorded once.
            return START_NOT_STICKY;
        }
    }

    /** Starts sent back to back (the app's START, then ADD_WORKORDER) reach the service in the order sent. */
    @Test
    public void startsReachTheServiceInTheOrderSent() {
        Context app = RuntimeEnvironment.getApplication();
        // Without this entry the shadow package manager cannot resolve the explicit intent, and
        // startService would not reach NotingService.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(new ComponentName(app, NotingService.class));
        for (String action : new String[] {"s1", "s2", "s3"}) {
            app.startService(new Intent(action).setClass(app, NotingService.class));
        }
        // Starts are queued on the main looper; draining it runs each onStartCommand in the order
        // the starts were sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("s1", "s2", "s3"), NotingService.actions);
    }
}
