/*
 * Runs HttpApi calls and screens against StationServerRule's local station server after logging in
 * as a society-station user. StationServerRule.call blocks until an HttpApi callback delivers its
 * ApiResponse, await polls a condition, and started and open take the next started activity and
 * build it. The first test takes an order in by VIN, refuses another car's VIN, and reads the
 * resulting statuses back. The second walks from the home title-bar button through the permission,
 * capture and VIN-input screens to the list of the car's running orders. The third stops and
 * restarts the VIN input before its first location fix.
 */
package com.welvivik.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static testsupport.StationServerRule.call;
import static testsupport.StationServerRule.started;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.infrastructure.activity.BaseActivity;
import com.infrastructure.net.ApiResponse;
import com.sytevel.model.WorkOrderInfo;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.entry.PageStatusInfo;
import com.welvivik.fax.station.modules.society.activity.SocietyCategoryListActivity;
import com.welvivik.fax.station.modules.society.activity.SocietyHomeCaptureActivity;
import com.welvivik.fax.station.modules.society.activity.SocietyVINInputActivity;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.mvp.entry.request.VinInputRequestParam;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.StationServerRule;

/** A society station's work orders through HttpApi: taken in by the car's VIN (another car's is refused), repaired and closed. */
@RunWith(RobolectricTestRunner.class)
public class SocietyWorkOrderStationServerTest {

    /**
     * JUnit builds a new rule instance for each test instance.
     */
    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void societyOrderIsTakenInByItsVinRepairedAndClosed() throws Exception {
        // The society radio button selects that login type; the token read from the application's
        // user info after login is passed to each call.
        BaseActivity main = (BaseActivity) StationServerRule.loginToMain(R.id.rb_society, "liqiang", "society456");
        String society = MyApplication.getMyApplication().getUserInfo().getToken();
        VinInputRequestParam wrongCar = new VinInputRequestParam();
        wrongCar.setVin("K1A00001");
        VinInputRequestParam car = new VinInputRequestParam();
        car.setVin("K1A00003");

        // The other car's VIN comes back with the server's refusal message and the order is not
        // taken in; the matching VIN then takes it in.
        assertEquals("VIN码与工单车辆不符", call(cb -> HttpApi.vinInputSociety(main, cb, society, "BW20260001", wrongCar)).getMessage());
        ApiResponse<PageStatusInfo> taken = call(cb -> HttpApi.vinInputSociety(main, cb, society, "BW20260001", car));
        call(cb -> HttpApi.repairCardNumberSociety(main, cb, society, "BW20260002", "更换机油滤芯"));
        call(cb -> HttpApi.cancelWorkOrderBw(main, cb, society, "BW20260001", "客户取消"));

        // The statuses read back are 2 for the order taken in, 3 for the repaired order, and 16
        // for the cancelled one.
        assertEquals(2, taken.getData().getWoStatus());
        assertEquals(3, StationServerRule.<WorkOrderInfo>call(cb -> HttpApi.queryWoInfoList(main, cb, society, "BW20260002")).getData().getWoStatus());
        assertEquals(16, StationServerRule.<WorkOrderInfo>call(cb -> HttpApi.queryWoInfoList(main, cb, society, "BW20260001")).getData().getWoStatus());
    }

    /** The home screen's scanner and its manual input with the car's chassis number open the list of the car's running orders, laid out. */
    @Test
    public void runningOrdersOfTheCarAreListed() throws Exception {
        // Granting these permissions up front lets the permission screen report at once, without
        // requesting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BaseActivity main = (BaseActivity) StationServerRule.loginToMain(R.id.rb_society, "liqiang", "society456");
        RecyclerView groups = main.findViewById(R.id.id_recyclerview);
        // Waiting for the home list to fill makes sure the home screen has finished loading before
        // the title-bar button is clicked.
        StationServerRule.await(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() > 0);
        main.findViewById(R.id.title_bar_right_layout).performClick();
        StationServerRule.open(PermissionActivity.class, started(PermissionActivity.class));
        // Calling dealVin on the capture screen moves on to the VIN input screen without a scan.
        StationServerRule.open(SocietyHomeCaptureActivity.class, started(SocietyHomeCaptureActivity.class)).dealVin();
        SocietyVINInputActivity vin = StationServerRule.open(SocietyVINInputActivity.class, started(SocietyVINInputActivity.class));
        ((EditText) vin.findViewById(R.id.view_pwdView)).setText("K1A00003");
        // Waits, by reflection, until the input screen's stationLat has a nonzero value from a
        // location fix before submitting.
        StationServerRule.await(() -> ((Number) getField(vin, "stationLat")).doubleValue() != 0);
        // Sets ButtonClickHelper's static lastClickTime to zero before the click, so this click
        // does not depend on when earlier clicks in the test happened.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.welvivik.fax.station.utils.ButtonClickHelper.class, "lastClickTime", 0L);
        vin.findViewById(R.id.btn_vinLogin).performClick();

        SocietyCategoryListActivity running = StationServerRule.open(SocietyCategoryListActivity.class, started(SocietyCategoryListActivity.class));
        assertEquals("进行中工单", ((TextView) running.findViewById(R.id.title_bar_tv_title)).getText().toString());
        ListView rows = ((PullToRefreshListView) running.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        StationServerRule.await(() -> rows.getAdapter().getCount() == 4); // the two orders between the list's header and footer
        // Positions 1 and 2 are the two orders, in server order; position 0 is the list header.
        assertEquals("BW20260001 BW20260002", ((com.sytevel.model.WorkOrder) rows.getAdapter().getItem(1)).getWoCode() + " "
                + ((com.sytevel.model.WorkOrder) rows.getAdapter().getItem(2)).getWoCode());
        // Visible with a positive height means the list was laid out, not just given an adapter.
        assertTrue(rows.isShown() && rows.getHeight() > 0);
    }

    /** The chassis-number input that the user left before its first location fix takes the number once they are back. */
    @Test
    public void chassisNumberIsTakenAfterLeavingBeforeTheFirstFix() throws Exception {
        StationServerRule.loginToMain(R.id.rb_society, "liqiang", "society456");
        ActivityController<SocietyVINInputActivity> screen = Robolectric.buildActivity(SocietyVINInputActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SocietyVINInputActivity.class).putExtra("flag", "main"));
        // Pausing, stopping, restarting and resuming before idling the looper means the screen is
        // left and re-entered before any location fix can arrive.
        SocietyVINInputActivity vin = screen.create().start().resume().pause().stop().restart().resume().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) vin.findViewById(R.id.view_pwdView)).setText("K1A00003");
        vin.findViewById(R.id.btn_vinLogin).performClick();
        // The click here comes with no wait for a fix, and the list screen is still started with
        // the typed VIN in its "vin" extra.
        assertEquals("K1A00003", started(SocietyCategoryListActivity.class).getStringExtra("vin"));
        screen.pause().stop().destroy();
    }
}
