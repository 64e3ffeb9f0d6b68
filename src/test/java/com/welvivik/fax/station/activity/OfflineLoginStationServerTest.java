package com.welvivik.fax.station.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvivik.offline.activity.AuthenticationDialog;
import com.welvivik.offline.activity.OfflineListActivity;
import com.welvivik.offline.activity.OfflineNewOrderActivity;
import com.welvivik.offline.activity.OfflineOrderInfoActivity;
import com.welvivik.offline.activity.OfflineQRActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import server.station.StationServer;
import testsupport.StationServerRule;

/** With the station server stand-in stopped, a release login on a mobile network shows the app's own no-network handling and, once it times out, its offline mode; with the server back, the way back online; with no user kept, an order taken offline departs. */
@RunWith(RobolectricTestRunner.class)
public class OfflineLoginStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void failedReleaseLoginOffersTheOfflineMode() throws Exception {
        // this phone's usual account, as its last login kept it (an earlier test may have kept another)
        MyApplication.getMyApplication().setUserInfo("zhangwei", new Gson().fromJson("{\"accountId\":\"zhangwei\",\"password\":\"station123\"}", UserInfo.class));
        Set<Thread> earlier = Thread.getAllStackTraces().keySet();
        Intent offline = offlineMode();

        // with the server back, its network service finds it and the offline list offers the way back online
        station.server = new StationServer(station.server.port(), new File("stubs/server/station"));
        ActivityController<OfflineListActivity> list = Robolectric.buildActivity(OfflineListActivity.class, offline).setup();
        View online = list.get().findViewById(R.id.offline_ll_online);
        StationServerRule.await(() -> online.getVisibility() == View.VISIBLE);

        // leaving offline mode closes the list, and its service's poll of the server ends with it
        List<Thread> polls = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !earlier.contains(t) && t.getClass().getName().endsWith("NetWorkService$CheckNetThread")).collect(Collectors.toList());
        online.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StationServerRule.await(list.get()::isFinishing);
        list.pause().stop().destroy();
        StationServerRule.await(() -> !polls.isEmpty() && polls.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void orderTakenOfflineWithNoStoredUserDeparts() throws Exception {
        // a fresh install keeps no user (saving none empties the store)
        MyApplication.getMyApplication().setUserInfo(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        OfflineListActivity list = StationServerRule.open(OfflineListActivity.class, offlineMode());
        ListView rows = takeOrder(list);

        // its row opens it; 外出 with the car's own VIN departs it
        OfflineOrderInfoActivity info = depart(rows);
        assertTrue(ShadowToast.showedToast("出站成功"));
        assertTrue(info.isFinishing());
        // back on the one list that opened it (no second list started), its row now 已出站
        for (Intent i; (i = shadowOf(info).getNextStartedActivity()) != null; ) {
            assertNotEquals(OfflineListActivity.class.getName(), i.getComponent().getClassName());
        }
        assertEquals("已出站", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_offline_item_state)).getText().toString());
    }

    @Test
    public void listSeesTheServerReturnAfterAnOrdersDetailsClose() throws Exception {
        // no user kept, so the upload asks for the account
        MyApplication.getMyApplication().setUserInfo(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        OfflineListActivity list = StationServerRule.open(OfflineListActivity.class, offlineMode());
        ListView rows = takeOrder(list);

        // the order's details, opened from its row and closed with back, leave the list's network service running
        rows.performItemClick(null, 1, 0);
        ActivityController<OfflineOrderInfoActivity> info = Robolectric.buildActivity(OfflineOrderInfoActivity.class, StationServerRule.started(OfflineOrderInfoActivity.class)).setup();
        info.get().onBackPressed();
        info.pause().stop().destroy();

        // with the server back, the list offers the way back online and starts the upload, which asks for the account
        station.server = new StationServer(station.server.port(), new File("stubs/server/station"));
        StationServerRule.await(() -> list.findViewById(R.id.offline_ll_online).getVisibility() == View.VISIBLE);
        StationServerRule.started(AuthenticationDialog.class);
    }

    @Test
    public void orderDepartsAfterTheAccountDialogLogsInAnotherName() throws Exception {
        // no stored user: an order taken offline under zhangwei; at the server's return the account dialog logs in liqiang, and stores him
        MyApplication.getMyApplication().setUserInfo(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ListView rows = takeOrder(StationServerRule.open(OfflineListActivity.class, offlineMode()));
        station.server = new StationServer(station.server.port(), new File("stubs/server/station"));
        logIn(StationServerRule.next(AuthenticationDialog.class), "liqiang", "society456");

        // 外出 on zhangwei's order departs it (the offline details have no confirm bar for the ownership check), and it opens again
        depart(rows);
        assertTrue(ShadowToast.showedToast("出站成功"));
        assertEquals("已出站", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_offline_item_state)).getText().toString());
        rows.performItemClick(null, 1, 0);
        StationServerRule.next(OfflineOrderInfoActivity.class);
    }

    @Test
    public void scanningAnOrdersCarAgainOpensThatOrder() throws Exception {
        // two orders taken offline in one batch, a repair and then a maintenance of another car; that car scanned again opens its own
        MyApplication.getMyApplication().setUserInfo(null, null);
        com.dralafen.DB4OfflineOrderInfo.getInstance().deleteAll();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        OfflineListActivity list = StationServerRule.open(OfflineListActivity.class, offlineMode());
        takeOrder(list);
        takeOrder(list, "LFWSRXRJ8K1A00003", R.id.rb_baoyang);
        list.findViewById(R.id.ll_scan).performClick();
        scan(list, "LFWSRXRJ8K1A00003");
        OfflineOrderInfoActivity info = StationServerRule.next(OfflineOrderInfoActivity.class);
        assertEquals("车辆保养", ((TextView) info.findViewById(R.id.tv_serviceType)).getText().toString());
    }

    /** Opens the order of the list's first row and departs it: 外出, the car's own VIN scanned. */
    private static OfflineOrderInfoActivity depart(ListView rows) throws InterruptedException {
        rows.performItemClick(null, 1, 0);
        OfflineOrderInfoActivity info = StationServerRule.next(OfflineOrderInfoActivity.class);
        info.findViewById(R.id.btn_out).performClick();
        scan(info, "LFWSRXRJ8K1A00002");
        return info;
    }

    /** Logs in on the account dialog that the upload asked for; the waiting orders are then uploaded. */
    private void logIn(AuthenticationDialog dialog, String user, String password) throws InterruptedException {
        ((EditText) dialog.findViewById(R.id.et_username)).setText(user);
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        dialog.login(dialog.findViewById(R.id.btn_login));
        StationServerRule.permissionScreen(dialog);
        StationServerRule.await(() -> station.server.log.toString().contains("uploadOfflineWo -> 200"));
    }

    /** The car's VIN scanned on the list takes a new order (京A12345, repair); the list's rows. */
    private static ListView takeOrder(OfflineListActivity list) throws InterruptedException {
        return takeOrder(list, "LFWSRXRJ8K1A00002", R.id.rb_weixiu);
    }

    /** That VIN scanned on the list takes a new order (京A12345, that service type); the list's rows. */
    private static ListView takeOrder(OfflineListActivity list, String vin, int service) throws InterruptedException {
        list.findViewById(R.id.ll_scan).performClick();
        scan(list, vin);
        OfflineNewOrderActivity order = StationServerRule.next(OfflineNewOrderActivity.class);
        order.findViewById(R.id.textview_order_type).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) order.findViewById(R.id.et_car_number)).setText("京A12345");
        ((RadioGroup) order.findViewById(R.id.rg_service_type)).check(service);
        order.findViewById(R.id.btn_comfirm).performClick();
        StationServerRule.await(order::isFinishing);
        return ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    @Test
    public void serverBackWithNoStoredUserAsksForTheAccountOnce() throws Exception {
        // no stored user; one order taken offline waits (xUtils keeps the offline database open across tests: none of theirs)
        MyApplication.getMyApplication().setUserInfo(null, null);
        com.dralafen.DB4OfflineOrderInfo.getInstance().deleteAll();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ListView rows = takeOrder(StationServerRule.open(OfflineListActivity.class, offlineMode()));

        // the stand-in back: the list's poll finds it and the upload asks for the account; each later poll asks again, and the
        // dialog's declared launch mode hands those starts to the dialog shown, as Android does (Robolectric only records starts)
        station.server = new StationServer(station.server.port(), new File("stubs/server/station"));
        Intent ask = StationServerRule.started(AuthenticationDialog.class);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(ask.getComponent(), 0).launchMode);

        // logging in there uploads the order, once (the next poll, 10 s on, finds nothing left to send)
        logIn(StationServerRule.open(AuthenticationDialog.class, ask), "zhangwei", "station123");
        for (long end = System.currentTimeMillis() + 12000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, new ArrayList<>(station.server.log).stream().filter(l -> l.contains("uploadOfflineWo")).count());
        assertEquals("京A12345", StationServerRule.field(station.server, "offlineOrders", "qrCode", "LFWSRXRJ8K1A00002", "intputCarCode"));

        // 外出 then, the user stored and the server up: the next poll uploads the order again, 已出站
        depart(rows);
        StationServerRule.await(() -> "7".equals(StationServerRule.field(station.server, "offlineOrders", "qrCode", "LFWSRXRJ8K1A00002", "woStatus")));
    }

    /** With the stand-in stopped, a release login on a mobile network waits out the app's no-network count and enters its offline mode: the offline list it starts. */
    private Intent offlineMode() throws InterruptedException {
        station.server.close();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        LoginActivity login = StationServerRule.login(R.id.rb_release, "zhangwei", "station123");
        StationServerRule.await(() -> ShadowToast.showedToast("移动网络异常"));
        View error = login.findViewById(R.id.rel_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        TextView message = login.findViewById(R.id.tv_error);
        // the bar counts 100 s down a second at a time; on the host each new width of its clock lays the screen out
        // again, which puts the next tick a frame later, so the count ends a little after 100 s: wait for its offer
        for (int s = 0; s < 120 && !message.getText().toString().contains("点击进入离线模式"); s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        error.performClick();
        StationServerRule.permissionScreen(login);

        Intent offline = StationServerRule.await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(OfflineListActivity.class.getName(), offline.getComponent().getClassName());
        return offline;
    }

    /** Runs the camera permission screen and the offline scanner that the screen started, which reads the code and answers the screen. */
    public static void scan(Activity screen, String code) throws InterruptedException {
        StationServerRule.open(PermissionActivity.class, StationServerRule.started(PermissionActivity.class));
        Intent scanning = StationServerRule.started(OfflineQRActivity.class);
        OfflineQRActivity scanner = StationServerRule.open(OfflineQRActivity.class, scanning);
        scanner.handleDecode(code, "CODE_128");
        shadowOf(screen).receiveResult(scanning, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
