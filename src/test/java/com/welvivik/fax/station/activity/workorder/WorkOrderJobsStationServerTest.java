/*
 * Drives the app's activities under Robolectric the way a user would, by clicking real views, and
 * checks both what the screens show and what StationServerRule's server stored. Each test logs in
 * with StationServerRule.loginToMain and moves from screen to screen: a click starts an activity,
 * started(...) takes the intent for that class, and StationServerRule.open brings the activity up.
 * StationServerRule.await waits for a condition to hold or a result to be non-null, so
 * asynchronous answers can fill the views first. Afterwards, StationServerRule.field reads the
 * server's store back, and the server's request log is searched for results such as "-> 200". The
 * application singleton MyApplication holds the position and the group lists that the helpers wait
 * on. Tests that write route rows to the app's local databases delete them, and the offline test
 * clears offline orders before it starts.
 */
package com.welvivik.fax.station.activity.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StationServerRule.started;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytevel.model.CountWithStatus;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.CarNumberInputActivity;
import com.welvivik.fax.station.activity.CategoryListActivity;
import com.welvivik.fax.station.activity.UserInfoActivity;
import com.welvivik.fax.station.activity.VINInputActivity;
import com.welvivik.fax.station.activity.WorkOrderCloseActivity;
import com.welvivik.fax.station.activity.WorkOrderPickUpCarActivity;
import com.welvivik.fax.station.activity.qrcode.HomeCaptureActivity;
import com.welvivik.fax.station.activity.repair.beans.ReportRepairBundle;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.fax.station.external_project.activity.ExternalProjectActivity;
import com.welvivik.fax.station.external_project.widget.NotDisposeReasonDialog;
import com.welvivik.fax.station.modules.society.activity.SocietyCategoryListActivity;
import com.welvivik.fax.station.modules.society.activity.SocietyHomeCaptureActivity;
import com.welvivik.fax.station.modules.society.activity.SocietyNewWorkOrderDetails;
import com.welvivik.fax.station.modules.society.activity.SocietyVINInputActivity;
import com.welvivik.fax.station.modules.society.activity.SocietyWorkOrderCloseActivity;
import com.welvivik.fax.station.modules.society.activity.SocietyWorkOrderFinishActivity;
import com.welvivik.fax.station.modules.society.activity.SocietyWorkOrderOperateActivity;
import com.welvivik.fax.station.permission.PermissionActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import testsupport.StationServerRule;

/**
 * The work-order jobs of a service station as a user runs them, from the login screen through the app's own screens,
 * against the station server stand-in: what the stand-in stored shows in a later list or detail.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderJobsStationServerTest {

    /**
     * JUnit makes a new instance of this class for each test, so each test gets its own rule. The
     * assertions read station.server's store and log.
     */
    @Rule
    public StationServerRule station = new StationServerRule();

    @Before
    public void deviceWithPermissionsAndAFix() {
        // Granting these permissions before each test means the app's permission checks find them
        // already granted. Enabling GPS on the shadow LocationManager means checks for an enabled
        // provider succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The position that the app's location service (LocationServiceBaidu) keeps on the application once it runs. */
    private static void locationServiceFix() {
        // Tests call this right after login and before any flow that waits for a position on a VIN
        // screen or a finish screen.
        MyApplication.getMyApplication().setdLat(43.8868);
        MyApplication.getMyApplication().setdLon(125.3245);
    }

    // ---- in-station pick-up

    @Test
    public void inStationOrderIsTakenFromItsListAndPickedUpByItsChassisNumber() throws Exception {
        // The radio id picks the kind of login: rb_release here, rb_society in the society-station
        // tests.
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        locationServiceFix();
        // group waits until the main grid and the application's in-station list are loaded, then
        // taps the named group and returns the list it opens.
        CategoryListActivity waiting = group(main, "待接车");
        // openRow waits for the order's row, taps its status area, and returns the details screen
        // started for it.
        NewWorkOrderDetails details = openRow(waiting, "WO20260006", NewWorkOrderDetails.class);
        Button confirm = details.findViewById(R.id.btn_confirm);
        // The listener is set only once the details have loaded. A click before that returns
        // without effect, and the next screen would never start.
        StationServerRule.await(() -> confirm.hasOnClickListeners());

        confirm.performClick();
        // The confirm leads through the permission screen and the scanner to the manual chassis
        // input.
        VINInputActivity vin = vinScreenBehindScanner();
        typeChassis(vin, "K1A00002");
        // the car is a focus car: the app shows its labels before it goes on
        Dialog focus = StationServerRule.await(() -> latestDialogWith("重点关注车辆"));
        focus.findViewById(R.id.btn_confirm).performClick();

        // After the pick-up, the app starts the list of the group the order moved to; the title
        // check below identifies that group.
        CategoryListActivity checking = listOpened();
        assertEquals("检查中", title(checking));
        // Rows fill in asynchronously, so the test awaits the order code before it checks the
        // store.
        StationServerRule.await(() -> rowTexts(checking).contains("WO20260006"));
        assertEquals("3", StationServerRule.field(station.server, "workorders", "woCode", "WO20260006", "woStatus"));
        // the details of the order now in the station show its pick-up record and its service time
        NewWorkOrderDetails taken = openDetails("WO20260006", "1");
        StationServerRule.await(() -> StationServerRule.texts(taken.findViewById(R.id.ll_service)).contains("服务站接车"));
        String shown = StationServerRule.texts(taken.findViewById(R.id.ll_service));
        // The pick-up record names the account that logged in.
        assertTrue(shown, shown.contains("zhangwei"));
    }

    @Test
    public void carWithoutPlateIsPickedUpThroughTheCarNumberScreen() throws Exception {
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        locationServiceFix();
        NewWorkOrderDetails details = openRow(group(main, "待接车"), "WO20260011", NewWorkOrderDetails.class);
        Button confirm = details.findViewById(R.id.btn_confirm);
        StationServerRule.await(() -> confirm.hasOnClickListeners());

        confirm.performClick();
        typeChassis(vinScreenBehindScanner(), "K1A00004");
        // Without a plate, the chassis input goes on to the car-number screen, where the plate is
        // typed as a province character plus the rest.
        CarNumberInputActivity plate = StationServerRule.open(CarNumberInputActivity.class, started(CarNumberInputActivity.class));
        ((TextView) plate.findViewById(R.id.tv_address)).setText("吉");
        ((EditText) plate.findViewById(R.id.pswView)).setText("A44444");
        plate.findViewById(R.id.btn_vinLogin).performClick();

        CategoryListActivity checking = listOpened();
        assertEquals("检查中", title(checking));
        // rowTexts pairs each code with its plate, so the new plate appears in the list once it is
        // stored.
        StationServerRule.await(() -> rowTexts(checking).contains("吉A44444"));
        // Vehicle row carId 9004 stores the province character and the typed rest as one plate
        // string.
        assertEquals("吉A44444", StationServerRule.field(station.server, "vehicles", "carId", "9004", "carNum"));
    }

    @Test
    public void carClosedWithoutDeclarationLatelyNeedsAPickUpApplication() throws Exception {
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        locationServiceFix();
        NewWorkOrderDetails details = openRow(group(main, "待接车"), "WO20260012", NewWorkOrderDetails.class);
        Button confirm = details.findViewById(R.id.btn_confirm);
        StationServerRule.await(() -> confirm.hasOnClickListeners());

        confirm.performClick();
        VINInputActivity vin = vinScreenBehindScanner();
        typeChassis(vin, "K1A00005");
        // For this car, the chassis input leads to the pick-up application screen instead of a
        // list.
        WorkOrderPickUpCarActivity apply = StationServerRule.open(WorkOrderPickUpCarActivity.class, started(WorkOrderPickUpCarActivity.class));
        ((EditText) apply.findViewById(R.id.et_operateInfo)).setText("客户已同意本次维修并签字");
        // Direct close sends the application. The explanation text then starts with the pending
        // wording, which the test awaits.
        apply.findViewById(R.id.btn_direct_close).performClick();
        TextView explain = apply.findViewById(R.id.tv_explain);
        StationServerRule.await(() -> explain.getText().toString().startsWith("接车申请审核中"));

        // taking the car in again: the application is waiting, the screen shows it
        vin.findViewById(R.id.btn_vinLogin).setEnabled(true);
        // The button is enabled again by hand just above this line, so typeChassis's click can go
        // through a second time on the same VIN screen.
        typeChassis(vin, "K1A00005");
        WorkOrderPickUpCarActivity pending = StationServerRule.open(WorkOrderPickUpCarActivity.class, started(WorkOrderPickUpCarActivity.class));
        EditText reason = pending.findViewById(R.id.et_operateInfo);
        // The screen fills the reason box from the waiting application, so a non-empty box shows
        // that it loaded that application rather than opening blank.
        StationServerRule.await(() -> reason.getText().length() > 0);
        assertEquals("客户已同意本次维修并签字", reason.getText().toString());
        // While the application waits, the order keeps woStatus "2".
        assertEquals("2", StationServerRule.field(station.server, "workorders", "woCode", "WO20260012", "woStatus"));
    }

    // ---- rescue

    @Test
    public void rescueIsAcceptedWithTheRescuersContact() throws Exception {
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        locationServiceFix();
        // rescueGroup switches to the rescue tab and taps the named group there.
        CategoryListActivity departing = rescueGroup(main, "待出发");
        NewWorkOrderDetails details = openRow(departing, "WO20260004", NewWorkOrderDetails.class);
        Button accept = details.findViewById(R.id.btn_confirm);
        // This button's label changes with the order's state. Checking both the label and the
        // listener makes sure the accept form has loaded before the click.
        StationServerRule.await(() -> "我接单！".contentEquals(accept.getText()) && accept.hasOnClickListeners());

        accept.performClick();
        // Accepting goes through the permission screen to a contact form for the rescuer.
        StationServerRule.open(PermissionActivity.class, started(PermissionActivity.class));
        UserInfoActivity contact = StationServerRule.open(UserInfoActivity.class, started(UserInfoActivity.class));
        ((EditText) contact.findViewById(R.id.et_username)).setText("张伟");
        ((EditText) contact.findViewById(R.id.et_phone)).setText("13800000001");
        contact.findViewById(R.id.btn_confirm).performClick();
        // The dialog that follows the contact is found by a text it contains and is dismissed by
        // clicking its button text.
        Dialog arrive = StationServerRule.await(() -> latestDialogWith("前到达现场接车"));
        StationServerRule.find(arrive.getWindow().getDecorView(), Button.class);
        clickText(arrive.getWindow().getDecorView(), "知道了");

        CategoryListActivity list = listOpened();
        assertEquals("待出发", title(list));
        // Three stored fields are joined with spaces into one assertion, so a failure prints all
        // of them together.
        assertEquals("张伟 13800000001 2b", StationServerRule.field(station.server, "workorders", "woCode", "WO20260004", "serverPerson") + " "
                + StationServerRule.field(station.server, "workorders", "woCode", "WO20260004", "serverTel") + " "
                + StationServerRule.field(station.server, "workorders", "woCode", "WO20260004", "rescueState"));
        // its details now offer the pick-up and the cancellation of the rescue
        NewWorkOrderDetails accepted = openDetails("WO20260004", "2");
        // After acceptance, the details carry the pick-up label on the confirm button and show the
        // cancel button.
        Button pickUp = accepted.findViewById(R.id.btn_confirm);
        StationServerRule.await(() -> "确认接车".contentEquals(pickUp.getText()));
        assertEquals(View.VISIBLE, accepted.findViewById(R.id.btn_cancel).getVisibility());

        // the background service tracks the order: its upload alarm sends the route point, the stand-in keeps it
        // and answers the order's state, and the point counts as uploaded
        StationServerRule.await(() -> MyApplication.getMyApplication().size == 1 && MyApplication.getMyApplication().getdLat() != 0);
        uploadAlarm();
        // The order's route rows, printed as text, show success=1 once a point has been marked as
        // uploaded.
        StationServerRule.await(() -> com.dralafen.DBLocation.getInstance().queryOrderAll("WO20260004").toString().contains("success=1"));
        assertEquals("WO20260004", StationServerRule.field(station.server, "routePoints", "woCode", "WO20260004", "woCode"));
        // past the order's end time the next alarm uploads nothing and the tracking stops
        new com.dralafen.LocalStorage(RuntimeEnvironment.getApplication()).putString("orderEndTime", "2020-01-01 00:00:00");
        uploadAlarm();
        StationServerRule.await(() -> shadowOf(alarms()).peekNextScheduledAlarm() == null);
        assertEquals(1, station.server.store.get("routePoints").size());
        // the app's route database outlives the test (xUtils keeps it open): the next test finds it as it was
        com.dralafen.DBLocation.getInstance().deleteOrder("WO20260004");
    }

    /**
     * The shadow of this manager is what the tests use to see and fire the alarms that the
     * tracking service schedules.
     */
    private static android.app.AlarmManager alarms() {
        return (android.app.AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    /** Fires the alarm that the rescue's background service set for its next upload. */
    private static void uploadAlarm() throws InterruptedException {
        // Waits until an alarm is scheduled, because the service sets it asynchronously, then
        // fires that alarm.
        shadowOf(alarms()).fireAlarm(StationServerRule.await(() -> shadowOf(alarms()).peekNextScheduledAlarm()));
    }

    @Test
    public void refusedRoutePointsWaitForTheNextUpload() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        com.sytevel.model.OuthelpPosInfo point = new com.sytevel.model.OuthelpPosInfo(); // of an order the server doesn't know
        point.setWoCode("WO19990001");
        // The point's time is stored in whole seconds, cast to int.
        point.setTime((int) (System.currentTimeMillis() / 1000));
        // The success value is not 1, the value the rescue test awaits for an uploaded point, so
        // this point counts as not yet uploaded.
        point.setSuccess(2);
        com.dralafen.DBLocation.getInstance().save(point);

        // The intent service is built and its intent handled directly on the test thread, without
        // going through an alarm as the rescue test does.
        org.robolectric.Robolectric.buildIntentService(com.welvivik.fax.station.service.LocationService.class,
                new Intent().putExtra("woCode", "WO19990001")).create().handleIntent();

        // The server answers the upload for an order it does not know with 507, as its log line
        // shows.
        StationServerRule.await(() -> station.server.log.toString().contains("uploadRescueRoutePoint -> 507"));
        // Runs the main looper for a full second instead of waiting on a condition, because the
        // check below is that no second upload request appears in that time.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(android.os.Looper.getMainLooper()).idle(); // the refusal's answer is handled
        }
        // The log holds exactly one upload request, so the refusal did not lead to an immediate
        // retry.
        assertEquals(1, station.server.log.stream().filter(l -> l.contains("uploadRescueRoutePoint")).count());
        // Deleting the point keeps it out of the shared route database, where later tests would
        // otherwise find it.
        com.dralafen.DBLocation.getInstance().deleteOrder("WO19990001");
    }

    @Test
    public void acceptedRescueIsCancelled() throws Exception {
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        locationServiceFix();
        NewWorkOrderDetails details = openRow(rescueGroup(main, "待出发"), "WO20260007", NewWorkOrderDetails.class);
        Button cancel = details.findViewById(R.id.btn_cancel);
        // The cancel button is shown only for this accepted rescue. Its listener is awaited so
        // that the click is not lost.
        StationServerRule.await(() -> cancel.getVisibility() == View.VISIBLE && cancel.hasOnClickListeners());

        cancel.performClick();
        // Cancelling opens the close screen, where the reason is typed.
        WorkOrderCloseActivity close = StationServerRule.open(WorkOrderCloseActivity.class, started(WorkOrderCloseActivity.class));
        StationServerRule.await(() -> true);
        ((EditText) close.findViewById(R.id.et_operateInfo)).setText("车主已自行修好");
        close.findViewById(R.id.btn_close).performClick();

        // Closing starts the details again, which then show the cancellation record with the typed
        // reason.
        NewWorkOrderDetails after = StationServerRule.open(NewWorkOrderDetails.class, started(NewWorkOrderDetails.class));
        StationServerRule.await(() -> StationServerRule.texts(after.findViewById(R.id.ll_service)).contains("取消救援"));
        assertEquals("14", StationServerRule.field(station.server, "workorders", "woCode", "WO20260007", "woStatus"));
        String shown = StationServerRule.texts(after.findViewById(R.id.ll_service));
        // The reason typed on the close screen appears in the record.
        assertTrue(shown, shown.contains("车主已自行修好"));
    }


    /** The car's two pending projects: one disposed of, one declined with its reasons; the repair's end then asks for the disposed one alone. */
    @Test
    public void rescueIsPickedUpAfterTheCarsPendingProjectsAreDisposedOfOrDeclined() throws Exception {
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        locationServiceFix();
        NewWorkOrderDetails details = openRow(rescueGroup(main, "待出发"), "WO20260007", NewWorkOrderDetails.class);
        Button pickUp = details.findViewById(R.id.btn_confirm);
        StationServerRule.await(() -> "确认接车".contentEquals(pickUp.getText()) && pickUp.hasOnClickListeners());
        pickUp.performClick();
        StationServerRule.open(PermissionActivity.class, started(PermissionActivity.class));
        typeChassis(vinScreenBehindScanner(), "K1A00001");

        // the car's pending projects (外部项目) are answered before the car is taken in
        ExternalProjectActivity projects = StationServerRule.open(ExternalProjectActivity.class, started(ExternalProjectActivity.class));
        // The pager holds one page for each pending project of the car.
        View pages = projects.findViewById(R.id.external_project_viewpager);
        // shownIn returns the dispose button only after the pager has laid out a page that is
        // shown, so await retries until then.
        View dispose = StationServerRule.await(() -> shownIn(pages, R.id.item_external_dispose));
        // Both project names appear in the pages before either one is answered.
        assertTrue(texts(pages), texts(pages).contains("后桥召回检查") && texts(pages).contains("转向拉杆球头检查"));
        // The project on the shown page is marked as disposed.
        dispose.performClick();
        // Submitting while one project is unanswered brings up a prompt instead of finishing the
        // screen.
        clickText(projects.getWindow().getDecorView(), "提交");
        Dialog pending = StationServerRule.await(() -> latestDialogWith("是否处理？"));
        clickText(pending.getWindow().getDecorView(), "知道了");
        // Dismissing the prompt leaves the project screen open, so the remaining project can still
        // be answered.
        assertFalse(pending.isShowing());
        StationServerRule.await(() -> shownIn(pages, R.id.item_external_not_dispose)).performClick();
        // Declining opens NotDisposeReasonDialog, which fragment finds once the dialog's view
        // exists.
        View reasons = StationServerRule.await(() -> fragment(projects.getSupportFragmentManager(), NotDisposeReasonDialog.class)).getView();
        // One reason option is ticked by its text and a free-text reason is typed. Both end up in
        // the stored disposeData.
        clickText(reasons, "拒绝");
        ((EditText) reasons.findViewById(R.id.not_dispose_reason_other_content)).setText("车主暂不更换");
        clickText(reasons, "提交");
        // The reasons dialog's submit comes first, then the project screen's own submit sends both
        // answers and the screen finishes.
        clickText(projects.getWindow().getDecorView(), "提交");

        StationServerRule.await(projects::isFinishing);
        // Project 301 is stored with disposalStatus "2" and project 303 with "3", matching the
        // disposed and the declined answer.
        assertEquals("2", StationServerRule.field(station.server, "externalProjects", "disposalCarId", "301", "disposalStatus"));
        assertEquals("3", StationServerRule.field(station.server, "externalProjects", "disposalCarId", "303", "disposalStatus"));
        String declined = StationServerRule.field(station.server, "externalProjects", "disposalCarId", "303", "disposeData");
        // disposeData is kept as a JSON string, so the reason list and the other reason are
        // matched as text.
        assertTrue(declined, declined.contains("\"noDisposalReasonList\":[\"4\"]") && declined.contains("\"otherReason\":\"车主暂不更换\""));
        // The rescue order is then stored with woStatus "3", the same value the in-station pick-up
        // leaves.
        assertEquals("3", StationServerRule.field(station.server, "workorders", "woCode", "WO20260007", "woStatus"));

        // the car's order in repair (WO20260003) ends: its projects in disposal are the disposed one alone
        NewWorkOrderDetails repairing = openDetails("WO20260003", "1");
        Button end = repairing.findViewById(R.id.btn_more);
        StationServerRule.await(() -> "维修结束".contentEquals(end.getText()) && end.getVisibility() == View.VISIBLE);
        // Ending the repair goes through its confirm dialog and then to the project screen again.
        end.performClick();
        StationServerRule.await(() -> latestDialogWith("确认结束工单")).findViewById(R.id.btn_confirm).performClick();
        ExternalProjectActivity results = StationServerRule.open(ExternalProjectActivity.class, started(ExternalProjectActivity.class));
        View resultPages = results.findViewById(R.id.external_project_viewpager);
        StationServerRule.await(() -> shownIn(resultPages, R.id.item_external_dispose));
        // At the end of the repair, only the disposed project is offered and the declined one is
        // left out.
        assertTrue(texts(resultPages), texts(resultPages).contains("后桥召回检查") && !texts(resultPages).contains("转向拉杆球头检查"));
    }

    /** Lays the project pages out on a phone's screen and answers that view of the shown page's first row. */
    private static View shownIn(View pages, int id) {
        // ViewPager fills its pages while it is measured, so the pager is measured and laid out at
        // a fixed phone size first. The view is returned only if it and all its ancestors are
        // visible, and otherwise null so that await retries.
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 1920);
        View shown = pages.findViewById(id);
        return shown != null && shown.isShown() ? shown : null;
    }

    // ---- repair, end of repair, send-out, closing

    @Test
    public void repairIsStartedWithItsKindFaultAndPlate() throws Exception {
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        locationServiceFix();
        com.welvivik.fax.station.activity.WorkOrderOperateActivity operate = openRow(group(main, "检查中"), "WO20260002",
                com.welvivik.fax.station.activity.WorkOrderOperateActivity.class);
        ((EditText) operate.findViewById(R.id.et_operateInfo)).setText("机油压力报警");
        ((EditText) operate.findViewById(R.id.et_operateInfo_two)).setText("机油泵磨损");
        ((TextView) operate.findViewById(R.id.text_car)).setText("吉");
        ((EditText) operate.findViewById(R.id.edittext_car_number)).setText("a22223");
        // The plate was typed in lower case; the list row below shows it in upper case.
        operate.findViewById(R.id.btn_start_operate).performClick();

        // Starting the repair opens the group list of orders in repair.
        CategoryListActivity repairing = listOpened();
        assertEquals("维修中", title(repairing));
        StationServerRule.await(() -> rowTexts(repairing).contains("WO20260002 吉A22223"));
        NewWorkOrderDetails details = openDetails("WO20260002", "1");
        StationServerRule.await(() -> StationServerRule.texts(details.findViewById(R.id.ll_service)).contains("开始维修"));
        String shown = StationServerRule.texts(details.findViewById(R.id.ll_service));
        // Both texts typed on the operate screen appear in the start-of-repair record.
        assertTrue(shown, shown.contains("机油压力报警") && shown.contains("机油泵磨损"));
        assertEquals("开始维修", ((Button) details.findViewById(R.id.btn_confirm)).getText().toString());
    }

    @Test
    public void firstMaintenanceAndMaintenanceRecordsOfTheCar() throws Exception {
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        com.welvivik.fax.station.activity.WorkOrderOperateActivity operate = openRow(group(main, "检查中"), "WO20260002",
                com.welvivik.fax.station.activity.WorkOrderOperateActivity.class);
        TextView first = operate.findViewById(R.id.tv_first_maintain);
        // The first-maintenance link gets its listener only after the operate screen has loaded,
        // so the tap waits for it.
        StationServerRule.await(() -> first.hasOnClickListeners());
        first.performClick();
        com.welvivik.fax.station.activity.CheckMaintainActivity items = StationServerRule.open(com.welvivik.fax.station.activity.CheckMaintainActivity.class,
                started(com.welvivik.fax.station.activity.CheckMaintainActivity.class));
        // The first-maintenance screen shows the chassis number and the sale time of the car it
        // loaded for this order.
        TextView chassis = items.findViewById(R.id.text_num);
        StationServerRule.await(() -> chassis.getText().length() > 0);
        assertEquals("K1A00002", chassis.getText().toString());
        assertEquals("销售时间：2020-07-01", ((TextView) items.findViewById(R.id.text_saleTime)).getText().toString());

        // The maintenance-record link opens a second screen, which loads its data into its private
        // dataBean field.
        operate.findViewById(R.id.tv_show_maintain_record).performClick();
        com.welvivik.fax.station.activity.CheckMaintainRecordActivity records = StationServerRule.open(com.welvivik.fax.station.activity.CheckMaintainRecordActivity.class,
                started(com.welvivik.fax.station.activity.CheckMaintainRecordActivity.class));
        StationServerRule.await(() -> getField(records, "dataBean") != null);
        // The records screen's request reached the server and was answered with 200.
        assertTrue(station.server.log.toString(), station.server.log.toString().contains("getThreeFixInsuranceDetails -> 200"));
    }

    @Test
    public void repairIsEndedAndTheOrderWaitsForConfirmation() throws Exception {
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        NewWorkOrderDetails details = openRow(group(main, "维修中"), "WO20260003", NewWorkOrderDetails.class);
        Button end = details.findViewById(R.id.btn_more);
        StationServerRule.await(() -> "维修结束".contentEquals(end.getText()) && end.getVisibility() == View.VISIBLE);
        // Both buttons are shown to the account that picked the order up, in contrast to the
        // other-account test below.
        assertTrue(end.isShown() && details.findViewById(R.id.btn_confirm).isShown());
        // the user scrolls the details up until the button is on the screen, with room
        android.graphics.Rect onScreen = new android.graphics.Rect();
        // Drags up at most 10 times and stops once the button's visible rectangle is its full
        // height. getGlobalVisibleRect returns false while the button is wholly off screen.
        for (int i = 0; i < 10 && !(end.getGlobalVisibleRect(onScreen) && onScreen.height() == end.getHeight()); i++) {
            dragUp(details);
        }
        // At least part of the button has to be on screen before the click.
        assertTrue(end.getGlobalVisibleRect(onScreen) && onScreen.height() > 0);

        end.performClick();
        // A confirm dialog comes first, and only its confirm ends the repair.
        Dialog sure = StationServerRule.await(() -> latestDialogWith("确认结束工单"));
        sure.findViewById(R.id.btn_confirm).performClick();

        CategoryListActivity confirming = listOpened();
        assertEquals("完成待确认", title(confirming));
        StationServerRule.await(() -> rowTexts(confirming).contains("WO20260003"));
        // Ending the repair also asked the server for the car's projects in disposal.
        assertTrue(station.server.log.toString().contains("marketDisposal/list -> 200"));
    }

    /** A finger drags the screen up by 200 dp from near its bottom, as a user scrolls a page. */
    private static void dragUp(Activity screen) {
        // The last argument, 200, is the drag distance named in the method's comment. The other
        // two numbers are passed as StationServerRule.dragUp takes them.
        StationServerRule.dragUp(screen, 160, 400, 200);
        // idle() runs whatever the motion events posted to the main looper before the caller
        // measures the button again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Another account of the station opens the order in repair that zhangwei picked up: its details offer no action. */
    @Test
    public void orderInRepairOfAnotherAccountShowsNoActions() throws Exception {
        // deepCopy leaves the original account row unchanged, so the copy differs from it only in
        // the two properties set next.
        com.google.gson.JsonObject other = station.server.store.get("accounts").get(0).getAsJsonObject().deepCopy(); // zhangwei's, of station 101
        other.addProperty("userName", "zhangwei01");
        other.addProperty("accountId", "zhangwei01");
        station.server.store.get("accounts").add(other);
        // The copy logs in with the same password, because only its name and id changed.
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei01", "station123");
        NewWorkOrderDetails details = openRow(group(main, "维修中"), "WO20260003", NewWorkOrderDetails.class);
        Button more = details.findViewById(R.id.btn_more);
        // Awaiting the label makes the visibility check below run after the details have loaded,
        // not before.
        StationServerRule.await(() -> "维修结束".contentEquals(more.getText()));
        // Neither action button is shown to this account, although the labels are loaded.
        assertFalse(more.isShown() || details.findViewById(R.id.btn_confirm).isShown());
    }

    @Test
    public void repairedCarIsSentOut() throws Exception {
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        com.welvivik.fax.station.activity.WorkOrderFinishActivity finish = openRow(group(main, "待出站"), "WO20260008",
                com.welvivik.fax.station.activity.WorkOrderFinishActivity.class);
        // The confirm waits until the finish screen's private recLon is set and not empty.
        StationServerRule.await(() -> getField(finish, "recLon") != null && !"".equals(getField(finish, "recLon")));
        finish.findViewById(R.id.btn_confirm).performClick();
        // Sending the car out asks for the chassis again through the scanner's manual input.
        typeChassis(vinScreenBehindScanner(), "K1A00002");

        Dialog done = StationServerRule.await(() -> latestDialogWith("出站完成"));
        // The completion dialog names the chassis number that was typed.
        assertTrue(StationServerRule.texts(done.getWindow().getDecorView()).contains("K1A00002"));
        // After the send-out the order has woStatus "7". The offline test awaits the same value
        // for its departed order.
        assertEquals("7", StationServerRule.field(station.server, "workorders", "woCode", "WO20260008", "woStatus"));
        NewWorkOrderDetails out = openDetails("WO20260008", "1");
        StationServerRule.await(() -> StationServerRule.texts(out.findViewById(R.id.ll_service)).contains("车辆出站"));
    }

    @Test
    public void orderWaitingForDeclarationIsClosedWithoutIt() throws Exception {
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        NewWorkOrderDetails details = openDetails("WO20260010", "3");
        Button close = details.findViewById(R.id.btn_confirm);
        // Awaiting the label makes sure these details have loaded before the click.
        StationServerRule.await(() -> "不报单关闭".contentEquals(close.getText()));
        close.performClick();
        com.welvivik.fax.station.activity.WorkOrderNoDeclarationCloseActivity screen = StationServerRule.open(
                com.welvivik.fax.station.activity.WorkOrderNoDeclarationCloseActivity.class, started(com.welvivik.fax.station.activity.WorkOrderNoDeclarationCloseActivity.class));
        ((EditText) screen.findViewById(R.id.et_operateInfo)).setText("客户不需要报单处理");
        screen.findViewById(R.id.btn_direct_close).performClick();
        // A dialog about declaration has to be confirmed before the close goes through.
        StationServerRule.await(() -> latestDialogWith("不可报单")).findViewById(R.id.btn_confirm).performClick();

        started(com.welvivik.fax.station.activity.MainActivity.class);
        assertEquals("16", StationServerRule.field(station.server, "workorders", "woCode", "WO20260010", "woStatus"));
        NewWorkOrderDetails closed = openDetails("WO20260010", "3");
        // Once the close record shows, the private field tvServiceTime holds the service time,
        // written as zero-padded days, hours and minutes.
        StationServerRule.await(() -> StationServerRule.texts(closed.findViewById(R.id.ll_service)).contains("不报单关闭"));
        // its service time ended at its close (picked up at 15:00, closing applied for at 17:00)
        assertEquals("00天02时00分", ((TextView) getField(closed, "tvServiceTime")).getText().toString());

        // the history's 今天 lists the order closed now, not those closed on earlier days
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Tab 3 of the main screen holds the history. Each fragment is awaited until it exists
        // with a view: first the history, then its finished-orders child.
        com.welvivik.fax.station.fragment.OrderHistoryFragment history = StationServerRule.await(() -> fragment(
                ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager(), com.welvivik.fax.station.fragment.OrderHistoryFragment.class));
        com.welvivik.fax.station.fragment.OrderHistoryFinishFragment finished = StationServerRule.await(() -> fragment(
                history.getChildFragmentManager(), com.welvivik.fax.station.fragment.OrderHistoryFinishFragment.class));
        // Before any filter is applied, both orders are listed, although they were closed on
        // different days.
        StationServerRule.await(() -> historyRows(finished).contains("WO20260009") && historyRows(finished).contains("WO20260010"));
        // the filter panel is closed until its title opens it
        assertFalse(history.getView().findViewById(R.id.option_btn_submit).isShown());
        // Tapping the title opens the filter panel.
        history.getView().findViewById(R.id.title_bar_tv_title).performClick();
        assertTrue(history.getView().findViewById(R.id.option_btn_submit).isShown());
        // pick lays out each option list so that its rows exist before the named one is clicked.
        pick(history.getView().findViewById(R.id.recycler2), "今天");
        history.getView().findViewById(R.id.option_btn_submit).performClick();
        // The test uses equals rather than contains, so it requires that only WO20260010 is left,
        // followed by '|'.
        StationServerRule.await(() -> historyRows(finished).equals("WO20260010|"));
        // 我经手工单 leaves out WO20260013, which another account handled; 已评价 leaves out WO20260009 and WO20260010
        history.getView().findViewById(R.id.title_bar_tv_title).performClick();
        // The earlier day filter is reset to the unlimited option before the other two filters are
        // set.
        pick(history.getView().findViewById(R.id.recycler2), "不限");
        pick(history.getView().findViewById(R.id.recycler3), "我经手工单");
        pick(history.getView().findViewById(R.id.recycler4), "已评价");
        history.getView().findViewById(R.id.option_btn_submit).performClick();
        // The combined filters leave WO20260005 as the only row.
        StationServerRule.await(() -> historyRows(finished).equals("WO20260005|"));
    }

    private static void pick(RecyclerView options, String text) {
        // RecyclerView creates its item views during layout. The options are therefore measured at
        // phone width, with a height of at most 1920, and laid out before clickText walks them.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 1080, 1920);
        clickText(options, text);
    }

    /**
     * Returns the first fragment of that type whose view exists. Otherwise it returns null, so
     * await retries until the fragment is created.
     */
    private static <F> F fragment(androidx.fragment.app.FragmentManager fragments, Class<F> type) {
        for (androidx.fragment.app.Fragment f : fragments.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Counts only WorkOrder items, so the pull-to-refresh header and footer rows are skipped. Each
     * code is followed by '|', for example "WO20260009|WO20260010|".
     */
    private static String historyRows(androidx.fragment.app.Fragment list) {
        ListView rows = ((PullToRefreshListView) list.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof com.sytevel.model.WorkOrder) {
                out.append(((com.sytevel.model.WorkOrder) rows.getAdapter().getItem(i)).getWoCode()).append('|');
            }
        }
        return out.toString();
    }

    @Test
    public void orderWaitingForDeclarationIsDeclared() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        NewWorkOrderDetails details = openDetails("WO20260009", "3");
        Button declare = details.findViewById(R.id.btn_cancel);
        // In this state the declare action sits on the cancel button. Its label and listener are
        // awaited before the tap.
        StationServerRule.await(() -> "确认报单".contentEquals(declare.getText()) && declare.hasOnClickListeners());
        declare.performClick();
        StationServerRule.open(PermissionActivity.class, started(PermissionActivity.class));
        com.welvivik.fax.station.activity.repair.ReportOrderActivity report = StationServerRule.open(
                com.welvivik.fax.station.activity.repair.ReportOrderActivity.class, started(com.welvivik.fax.station.activity.repair.ReportOrderActivity.class));
        // Submitting the report finishes the report screen, which the test awaits below.
        report.findViewById(R.id.btn_confirm).performClick();

        StationServerRule.await(() -> report.isFinishing());
        // After declaring, the order is stored with woStatus "10".
        assertEquals("10", StationServerRule.field(station.server, "workorders", "woCode", "WO20260009", "woStatus"));
        NewWorkOrderDetails declared = openDetails("WO20260009", "3");
        StationServerRule.await(() -> StationServerRule.texts(declared.findViewById(R.id.ll_service)).contains("报单"));
        // After the declaration, the details hide the whole action bar rl_confirm.
        assertEquals(View.GONE, declared.findViewById(R.id.rl_confirm).getVisibility());
    }

    // ---- new orders and drivers

    @Test
    public void newOrderForACarInTheStationWithAChosenDriver() throws Exception {
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        locationServiceFix();
        // runningOrdersOf scans the chassis number from the main screen and returns the list of
        // the car's running orders.
        CategoryListActivity running = runningOrdersOf(main, "K1A00004");
        StationServerRule.await(() -> rowTexts(running).contains("WO20260011"));
        // A new order for a car that has a running order first goes through CategoryListDialog,
        // which lists that running order.
        running.findViewById(R.id.btn_new_work_order).performClick();
        androidx.fragment.app.DialogFragment ask = StationServerRule.await(() -> (androidx.fragment.app.DialogFragment)
                running.getSupportFragmentManager().findFragmentByTag("CategoryListDialog"));
        StationServerRule.await(() -> ask.getView() != null);
        assertTrue(StationServerRule.texts(ask.getView()).contains("WO20260011"));
        ask.getView().findViewById(R.id.button_sure).performClick();

        com.welvivik.fax.station.activity.SelectDriverInfoActivity drivers = StationServerRule.open(com.welvivik.fax.station.activity.SelectDriverInfoActivity.class,
                started(com.welvivik.fax.station.activity.SelectDriverInfoActivity.class));
        ListView rows = ((PullToRefreshListView) drivers.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Waits for at least one driver row besides the list's header and footer views.
        StationServerRule.await(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        // The adapter builds the view for position 1, and performItemClick taps that position as a
        // user would.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        ((android.widget.RadioGroup) drivers.findViewById(R.id.rg_service_type)).check(R.id.rb_weixiu);
        // The service type is set with rb_weixiu; the stored serviceType is the third value in the
        // assertion below.
        drivers.findViewById(R.id.tv_submit).performClick();

        // Submitting creates the order and opens its details. The new code is read from the title
        // once the title is filled.
        NewWorkOrderDetails created = StationServerRule.open(NewWorkOrderDetails.class, started(NewWorkOrderDetails.class));
        StationServerRule.await(() -> ((TextView) created.findViewById(R.id.tv_wo_title)).getText().length() > 0);
        String code = ((TextView) created.findViewById(R.id.tv_wo_title)).getText().toString();
        // Status, driver name and service type of the created order are joined with spaces into
        // one assertion.
        assertEquals("2 周师傅 1", StationServerRule.field(station.server, "workorders", "woCode", code, "woStatus") + " "
                + StationServerRule.field(station.server, "workorders", "woCode", code, "userName") + " "
                + StationServerRule.field(station.server, "workorders", "woCode", code, "serviceType"));
    }

    @Test
    public void newOrderWithATypedDriverKeepsTheDriverForTheCar() throws Exception {
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        locationServiceFix();
        CategoryListActivity running = runningOrdersOf(main, "K1A00005");
        StationServerRule.await(() -> rowTexts(running).contains("WO20260012"));
        running.findViewById(R.id.btn_new_work_order).performClick();
        androidx.fragment.app.DialogFragment ask = StationServerRule.await(() -> (androidx.fragment.app.DialogFragment)
                running.getSupportFragmentManager().findFragmentByTag("CategoryListDialog"));
        StationServerRule.await(() -> ask.getView() != null);
        ask.getView().findViewById(R.id.button_sure).performClick();

        // For this car, the new order leads to the driver-entry screen instead of the driver list,
        // so the driver is typed in.
        com.welvivik.fax.station.activity.EditDriverInfoActivity edit = StationServerRule.open(com.welvivik.fax.station.activity.EditDriverInfoActivity.class,
                started(com.welvivik.fax.station.activity.EditDriverInfoActivity.class));
        ((android.widget.RadioGroup) edit.findViewById(R.id.rg_service_type)).check(R.id.rb_baoyang);
        ((EditText) edit.findViewById(R.id.et_driver_name)).setText("郑师傅");
        ((EditText) edit.findViewById(R.id.et_driver_phone)).setText("13900000055");
        edit.findViewById(R.id.btn_comfirm).performClick();

        StationServerRule.open(NewWorkOrderDetails.class, started(NewWorkOrderDetails.class));
        // The typed driver is stored under the phone number, and its vin field holds the car's
        // full VIN, whose last eight characters are the typed chassis K1A00005.
        assertEquals("郑师傅", StationServerRule.field(station.server, "drivers", "phone", "13900000055", "driverName"));
        assertEquals("LFWSRXRJ8K1A00005", StationServerRule.field(station.server, "drivers", "phone", "13900000055", "vin"));
    }

    // ---- the map

    @Test
    public void carsInTheStationShowOnTheMap() throws Exception {
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        android.widget.TabHost tabs = main.findViewById(android.R.id.tabhost);
        ((android.widget.TabWidget) tabs.getTabWidget()).getChildTabViewAt(2).performClick();
        // Tab 2 is clicked through its tab view, as a user does, and this starts
        // NearbyCarsActivity.
        com.welvivik.fax.station.activity.NearbyCarsActivity map = StationServerRule.open(com.welvivik.fax.station.activity.NearbyCarsActivity.class,
                started(com.welvivik.fax.station.activity.NearbyCarsActivity.class));
        // data is the map screen's loaded car list, read by reflection. Its station id is 101, the
        // station of the account that logged in.
        StationServerRule.await(() -> getField(map, "data") != null);
        assertEquals("101", ((com.sytevel.model.warn.WarningCarList) getField(map, "data")).getServerStationId());
        assertEquals(1, ((java.util.Map<?, ?>) getField(map, "stationCarMap")).size());
        assertEquals(View.VISIBLE, map.findViewById(R.id.btn_confirm).getVisibility());

        // the confirm picks the car waiting in the station: the panel shows the car and the button that takes it in
        map.findViewById(R.id.btn_confirm).performClick();
        // texts ends every text with '|', so the panel holds two texts: the chassis number with
        // its plate, and the model.
        assertEquals("K1A00001（吉A12345）|J6P 牵引车|", StationServerRule.texts(map.findViewById(R.id.view_car_info)));
        // After the confirm, the panel shows the car line and the take-in button, and the confirm
        // button is no longer shown.
        assertTrue(map.findViewById(R.id.tv_car).isShown() && map.findViewById(R.id.btn_sure).isShown() && !map.findViewById(R.id.btn_confirm).isShown());
    }


    // ---- society station

    @Test
    public void societyOrderIsReceivedByChassisNumberRepairedAndClosed() throws Exception {
        // The society tests log in with rb_society and their own account.
        Activity main = StationServerRule.loginToMain(R.id.rb_society, "liqiang", "society456");
        locationServiceFix();
        SocietyCategoryListActivity waiting = societyGroup(main, "待接车");
        SocietyNewWorkOrderDetails details = openSocietyRow(waiting, "BW20260001", SocietyNewWorkOrderDetails.class);
        Button confirm = details.findViewById(R.id.btn_confirm);
        StationServerRule.await(() -> confirm.hasOnClickListeners());
        confirm.performClick();
        StationServerRule.open(PermissionActivity.class, started(PermissionActivity.class));
        // dealVin switches the society scanner to manual input.
        SocietyHomeCaptureActivity scanner = StationServerRule.open(SocietyHomeCaptureActivity.class, started(SocietyHomeCaptureActivity.class));
        scanner.dealVin();
        SocietyVINInputActivity vin = StationServerRule.open(SocietyVINInputActivity.class, started(SocietyVINInputActivity.class));
        ((EditText) vin.findViewById(R.id.view_pwdView)).setText("K1A00003");
        // The society VIN screen's stationLat is read the same way typeChassis reads the
        // in-station one. The click waits until it is non-zero.
        StationServerRule.await(() -> ((Number) getField(vin, "stationLat")).doubleValue() != 0);
        noDoubleClick();
        vin.findViewById(R.id.btn_vinLogin).performClick();

        // The society list opened after the pick-up is the checking group.
        SocietyCategoryListActivity checking = StationServerRule.open(SocietyCategoryListActivity.class, started(SocietyCategoryListActivity.class));
        assertEquals("检查中", title(checking));
        StationServerRule.await(() -> societyRows(checking).contains("BW20260001"));

        // the order picked up earlier is repaired: its operation screen sends the repair
        SocietyWorkOrderOperateActivity operate = openSocietyRow(checking, "BW20260002", SocietyWorkOrderOperateActivity.class);
        ((EditText) operate.findViewById(R.id.et_operateInfo)).setText("更换变速箱油封");
        operate.findViewById(R.id.btn_start_operate).performClick();
        // Starting the repair opens the society group of orders in repair.
        SocietyCategoryListActivity repairing = StationServerRule.open(SocietyCategoryListActivity.class, started(SocietyCategoryListActivity.class));
        assertEquals("维修中", title(repairing));

        // and closed from its details
        SocietyNewWorkOrderDetails inRepair = openSocietyRow(repairing, "BW20260002", SocietyNewWorkOrderDetails.class);
        // In the society details, the close action is tv_close. Its listener is awaited before the
        // tap.
        View close = inRepair.findViewById(R.id.tv_close);
        StationServerRule.await(() -> close.hasOnClickListeners());
        close.performClick();
        SocietyWorkOrderCloseActivity closing = StationServerRule.open(SocietyWorkOrderCloseActivity.class, started(SocietyWorkOrderCloseActivity.class));
        ((EditText) closing.findViewById(R.id.et_operateInfo)).setText("客户要求提车自行处理");
        closing.findViewById(R.id.btn_close).performClick();
        // The close needs one more confirm in a dialog before the order is closed.
        StationServerRule.await(() -> latestDialogWith("工单将直接关闭")).findViewById(R.id.btn_confirm).performClick();
        // The stored woStatus becomes "16", the same value as for the in-station close without
        // declaration.
        StationServerRule.await(() -> "16".equals(StationServerRule.field(station.server, "workorders", "woCode", "BW20260002", "woStatus")));
        // its service time ends at the close
        StationServerRule.await(() -> StationServerRule.field(station.server, "workorders", "woCode", "BW20260002", "finishTime"));
        // Before this, the close is awaited to have stored a finishTime. The order picked up at
        // the start of this test stays at woStatus "2".
        assertEquals("2", StationServerRule.field(station.server, "workorders", "woCode", "BW20260001", "woStatus"));
        assertTrue(station.server.log.toString().contains("repairBw -> 200"));
    }

    @Test
    public void societyOrderAwaitingConfirmationShowsItOnItsCloseScreen() throws Exception {
        Activity main = StationServerRule.loginToMain(R.id.rb_society, "liqiang", "society456");
        // Ends the repair by calling WorkReportLogic directly with callbacks that ignore the
        // answer; the stored state is awaited instead.
        WorkReportLogic.repairComplete("BW20260002", new Callback<ReportRepairBundle>() {
            public void onResponse(Call<ReportRepairBundle> call, Response<ReportRepairBundle> response) { }
            public void onFailure(Call<ReportRepairBundle> call, Throwable t) { }
        });
        // Status "4" puts the order in the society group that is opened next.
        StationServerRule.await(() -> "4".equals(StationServerRule.field(station.server, "workorders", "woCode", "BW20260002", "woStatus")));
        SocietyWorkOrderFinishActivity finish = openSocietyRow(societyGroup(main, "待确认"), "BW20260002", SocietyWorkOrderFinishActivity.class);
        finish.findViewById(R.id.tv_close).performClick();
        // The close screen's status row shows the state of the order opened from the finish
        // screen.
        SocietyWorkOrderCloseActivity closing = StationServerRule.next(SocietyWorkOrderCloseActivity.class);
        assertEquals("待确认", ((TextView) closing.findViewById(R.id.row_status)).getText().toString());
    }


    // ---- offline orders

    @Test
    public void offlineOrderIsUploadedOnceTheServerIsBackAndTheAccountConfirmed() throws Exception {
        com.dralafen.DB4OfflineOrderInfo.getInstance().deleteAll(); // xUtils keeps the offline database open across tests: no order of an earlier one
        com.welvivik.offline.entry.OfflineOrderInfo order = new com.welvivik.offline.entry.OfflineOrderInfo();
        order.setQrCode("LFWSRXRJ8K1A00002"); // the VIN's line code, as scanned
        order.setInputCarNumber("吉A9002X");
        order.setServiceStationName("长春二级站(南关)");
        order.setAccount("zhangwei");
        order.setIsReport(0);
        order.setServiceType("1");
        order.setTimestamp("1765760000000");
        order.setBatchTimestamp("1765750000000"); // the offline mode it was taken in
        order.setWoType("1");
        order.setWoStatus("4"); // taken in three hours ago, as the offline new-order screen keeps it
        // The meeting time is written as yyyy-MM-dd HH:mm:ss, three hours before now, so the
        // service time shown later starts with 00天03时.
        order.setMeetDateTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 3 * 3600_000L)));
        com.dralafen.DB4OfflineOrderInfo.getInstance().save(order);
        // A second order, for another car, met at 08:00 and departed at 09:30; it is uploaded
        // together with the first.
        com.welvivik.offline.entry.OfflineOrderInfo departed = new com.welvivik.offline.entry.OfflineOrderInfo();
        departed.setQrCode("LFWSRXRJ8K1A00003");
        departed.setInputCarNumber("吉A9003X");
        departed.setAccount("zhangwei");
        departed.setServiceType("2");
        departed.setWoType("2");
        departed.setMeetDateTime("2026-12-15 08:00:00");
        departed.setDepartDateTime("2026-12-15 09:30"); // 外出, as OfflineOrderInfoActivity.saveOrderInfo keeps it
        departed.setWoStatus("7");
        com.dralafen.DB4OfflineOrderInfo.getInstance().save(departed);
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");

        // the upload asks the account again (UploadNeeduthenticationEvent): its dialog logs in and hands the credential on
        com.welvivik.offline.activity.AuthenticationDialog again = StationServerRule.open(com.welvivik.offline.activity.AuthenticationDialog.class,
                new Intent(RuntimeEnvironment.getApplication(), com.welvivik.offline.activity.AuthenticationDialog.class));
        ((EditText) again.findViewById(R.id.et_username)).setText("zhangwei");
        ((EditText) again.findViewById(R.id.et_password)).setText("station123");
        // login is called with the button view, the way its click handler receives it.
        again.login(again.findViewById(R.id.btn_login));
        // The permission screen that the dialog starts is run through before the test looks for
        // the upload service.
        StationServerRule.permissionScreen(again);
        // Takes started services off the shadow's queue until one carries the credential extra.
        // Any other started service is dropped, and null makes await look again.
        Intent upload = StationServerRule.await(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (i.hasExtra("credential")) {
                    return i;
                }
            }
            return null;
        });
        com.welvivik.offline.logic.CredentialPara credential = upload.getParcelableExtra("credential");
        // The credential carries the account typed in the dialog.
        assertEquals("zhangwei", credential.getUserId());

        // the upload service that this started sends the order
        StationServerRule.await(() -> station.server.log.toString().contains("uploadOfflineWo -> 200"));
        assertEquals("101", StationServerRule.field(station.server, "offlineOrders", "qrCode", "LFWSRXRJ8K1A00002", "stationId"));
        // The server's createTime is kept so the test can check that the later re-upload leaves it
        // unchanged.
        String created = StationServerRule.field(station.server, "offlineOrders", "qrCode", "LFWSRXRJ8K1A00002", "createTime");

        // 个人中心 → 离线工单 lists it with its order number and plate, and its row opens its details
        main.<android.widget.TabHost>findViewById(android.R.id.tabhost).setCurrentTab(4);
        // Tab 4 is set just above this line. The offline-orders link of that page is awaited and
        // tapped.
        StationServerRule.await(() -> main.<View>findViewById(R.id.view_my_offline)).performClick();
        Activity online = StationServerRule.next(com.welvivik.offline.activity.OfflineListOnLineActivity.class);
        ListView rows = ((PullToRefreshListView) online.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Index of the first data row, after the list's header views.
        int first = rows.getHeaderViewsCount();
        // Waits for at least two data rows, one for each uploaded order.
        StationServerRule.await(() -> rows.getAdapter().getCount() > first + 1 + rows.getFooterViewsCount());
        // The order number is assigned on the server, so it is read from the store to find the
        // row.
        String woCode = StationServerRule.field(station.server, "offlineOrders", "qrCode", "LFWSRXRJ8K1A00002", "woCode");
        // offlineDetails matches the code, plate and state joined by '|' and opens that row's
        // details.
        Activity details = offlineDetails(rows, woCode + "|吉A9002X|维修中|");
        assertEquals("吉A9002X", ((TextView) details.findViewById(R.id.tv_carNumber)).getText().toString());
        // with the vehicle's VIN, found by the code scanned, and the second-level station sent
        assertEquals("LFWSRXRJ8K1A00002|长春二级站(南关)|", texts(details.findViewById(R.id.tv_carVin)) + texts(details.findViewById(R.id.tv_net_sec_name)));
        assertFalse(details.findViewById(R.id.btn_out).isShown()); // the offline screen's own views stay hidden online
        // types in words, the records and the service time (meeting to now) as the offline details show them
        assertEquals("车辆维修|进出站|接车扫码|工单上传|", texts(details.findViewById(R.id.tv_net_serviceType)) + texts(details.findViewById(R.id.tv_net_woType)) + recordTitles(details));
        // The service time runs from the meeting three hours ago to now, so only its leading days
        // and hours are compared.
        assertTrue(texts(details.findViewById(R.id.service_time)).replace("|", "").startsWith("00天03时"));
        // the order departed before the upload: its 扫码出站, and the service time ends at the departure
        Activity out = offlineDetails(rows, StationServerRule.field(station.server, "offlineOrders", "intputCarCode", "吉A9003X", "woCode") + "|吉A9003X|已出站|");
        assertEquals("车辆保养|外出救援|接车扫码|扫码出站|工单上传|", texts(out.findViewById(R.id.tv_net_serviceType)) + texts(out.findViewById(R.id.tv_net_woType)) + recordTitles(out));
        // From the 08:00 meeting to the 09:30 departure is 00天01时30分.
        assertEquals("00天01时30分", texts(out.findViewById(R.id.service_time)).replace("|", ""));

        // 外出 offline on the uploaded order, from its row of the offline list, with its VIN scanned, and the upload again
        MyApplication.getMyApplication().getSession().setBatchTimestamp("1765750000000"); // still in that offline mode
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Finds by its plate the local offline row for the first order, which is still kept after
        // the upload.
        com.welvivik.offline.entry.OfflineOrderInfo kept = com.dralafen.DB4OfflineOrderInfo.getInstance().query().stream().filter(o -> "吉A9002X".equals(o.getInputCarNumber())).findFirst().get();
        Activity info = StationServerRule.open(com.welvivik.offline.activity.OfflineOrderInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.welvivik.offline.activity.OfflineOrderInfoActivity.class).putExtra("orderinfo", kept));
        // btn_out starts the departure. scan then feeds in the VIN through
        // OfflineLoginStationServerTest's helper.
        info.findViewById(R.id.btn_out).performClick();
        com.welvivik.fax.station.activity.OfflineLoginStationServerTest.scan(info, "LFWSRXRJ8K1A00002");
        // The same credential intent starts the upload service again, which sends the departure.
        RuntimeEnvironment.getApplication().startService(upload);
        StationServerRule.await(() -> "7".equals(StationServerRule.field(station.server, "offlineOrders", "qrCode", "LFWSRXRJ8K1A00002", "woStatus")));
        // the kept order is updated: still two rows, with their chassis numbers, this one 已出站 under its number and first 创建时间, with its departure among the records
        StationServerRule.await(() -> main.<View>findViewById(R.id.view_my_offline)).performClick();
        // The offline list is opened again from the personal page, so it shows the server's rows
        // after the re-upload.
        ListView rowsNow = ((PullToRefreshListView) StationServerRule.next(com.welvivik.offline.activity.OfflineListOnLineActivity.class).findViewById(R.id.pull_refresh_list)).getRefreshableView();
        StationServerRule.await(() -> rowsNow.getAdapter().getCount() > first + 1 + rowsNow.getFooterViewsCount());
        // There are exactly two data rows, so the re-upload updated the order instead of adding a
        // row.
        assertEquals(first + 2 + rowsNow.getFooterViewsCount(), rowsNow.getAdapter().getCount());
        String shown = texts(rowsNow.getAdapter().getView(first, null, rowsNow)) + texts(rowsNow.getAdapter().getView(first + 1, null, rowsNow));
        // created is the createTime read before the re-upload, so a match means the row kept it.
        assertTrue(shown, shown.contains("创建时间：" + created + "|（K1A00002）|吉A9002X|" + woCode + "|已出站|") && shown.contains("|（K1A00003）|吉A9003X|"));
        // The records now list the departure between the pick-up scan and the upload.
        assertEquals("接车扫码|扫码出站|工单上传|", recordTitles(offlineDetails(rowsNow, woCode + "|吉A9002X|已出站|")));
    }

    /** Opens the details of the online list's row that shows that order number, plate and state, once they are filled in. */
    private static Activity offlineDetails(ListView rows, String numberPlateAndState) throws InterruptedException {
        // Walks only the data rows. For each one it builds the row's view from the adapter and
        // joins its number, plate and state texts. A row whose texts are not yet filled does not
        // match.
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (numberPlateAndState.equals(texts(row.findViewById(R.id.offline_item_list_number)) + texts(row.findViewById(R.id.offline_item_carCode)) + texts(row.findViewById(R.id.tv_offline_item_state)))) {
                rows.performItemClick(row, i, i);
                // The tap starts OfflineOrderInfoOnLineActivity, and its tv_woCode is awaited as
                // the sign that its data arrived.
                Activity details = StationServerRule.next(com.welvivik.offline.activity.OfflineOrderInfoOnLineActivity.class);
                StationServerRule.await(() -> ((TextView) details.findViewById(R.id.tv_woCode)).getText().length() > 0);
                return details;
            }
        }
        // The error names the joined text that no row matched.
        throw new AssertionError("no row " + numberPlateAndState);
    }

    /** The titles of the service records that the details show. */
    private static String recordTitles(Activity details) {
        // There is one child view per record. Each title ends with '|' from texts, for example
        // "接车扫码|扫码出站|工单上传|".
        android.view.ViewGroup records = details.findViewById(R.id.ll_service_info);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < records.getChildCount(); i++) {
            out.append(texts(records.getChildAt(i).findViewById(R.id.tv_service_title)));
        }
        return out.toString();
    }


    // ---- catalogues and stations behind the jobs

    @Test
    public void faultCategoriesOfARepairReportAreChosenLevelByLevel() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        com.welvivik.fax.station.activity.repair.FaultTypeActivity first = StationServerRule.open(com.welvivik.fax.station.activity.repair.FaultTypeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.welvivik.fax.station.activity.repair.FaultTypeActivity.class));
        // faultTypeAdapter is private and read by reflection. Its data arrive only after the
        // screen's request is answered.
        com.welvivik.fax.station.activity.repair.adapter.FaultTypeAdapter level1 = (com.welvivik.fax.station.activity.repair.adapter.FaultTypeAdapter) getField(first, "faultTypeAdapter");
        // The first level has two entries once loaded.
        StationServerRule.await(() -> level1.getmDatas() != null && level1.getmDatas().size() == 2);
        assertEquals("发动机系统", level1.getmDatas().get(0).getMainLossPartsName());

        // The second level is opened with faultType 2 and the level number of the first
        // first-level entry.
        com.welvivik.fax.station.activity.repair.FaultTypeActivity second = StationServerRule.open(com.welvivik.fax.station.activity.repair.FaultTypeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.welvivik.fax.station.activity.repair.FaultTypeActivity.class)
                        .putExtra("faultType", 2).putExtra("faultOneNumber", level1.getmDatas().get(0).getLevelNumber()));
        com.welvivik.fax.station.activity.repair.adapter.FaultTypeAdapter level2 = (com.welvivik.fax.station.activity.repair.adapter.FaultTypeAdapter) getField(second, "faultTypeAdapter");
        StationServerRule.await(() -> level2.getmDatas() != null && level2.getmDatas().size() == 2);
        // Both second-level names are joined with a space into one assertion.
        assertEquals("燃油供给 冷却系统", level2.getmDatas().get(0).getMainLossPartsName() + " " + level2.getmDatas().get(1).getMainLossPartsName());
    }

    @Test
    public void distributorPageShowsTheStationAndItsSecondLevelStations() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        com.welvivik.fax.station.activity.distributor.DistributorInfoActivity page = StationServerRule.open(
                com.welvivik.fax.station.activity.distributor.DistributorInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.welvivik.fax.station.activity.distributor.DistributorInfoActivity.class));
        TextView name = page.findViewById(R.id.tv_jxs_name);
        StationServerRule.await(() -> name.getText().length() > 0);
        assertEquals("长春一汽特约服务站", name.getText().toString());
        // dataList holds two entries once the page has loaded.
        assertEquals(2, ((java.util.List<?>) getField(page, "dataList")).size());
    }

    // ---- helpers

    private static SocietyCategoryListActivity societyGroup(Activity main, String name) throws InterruptedException {
        // Makes the same waits as group, but the tapped item opens the society list.
        RecyclerView grid = main.findViewById(R.id.id_recyclerview);
        StationServerRule.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0 && MyApplication.getMyApplication().getInList() != null);
        StationServerRule.await(() -> laidOut(grid, name)).performClick();
        return StationServerRule.open(SocietyCategoryListActivity.class, started(SocietyCategoryListActivity.class));
    }

    /**
     * Collects the codes of the WorkOrder items only, each followed by '|'.
     */
    private static String societyRows(Activity list) {
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof com.sytevel.model.WorkOrder) {
                out.append(((com.sytevel.model.WorkOrder) item).getWoCode()).append('|');
            }
        }
        return out.toString();
    }

    /**
     * Waits for the row, builds its view from the adapter, and taps its status area. The screen
     * returned is the one of the given class that the tap started.
     */
    private static <A extends Activity> A openSocietyRow(Activity list, String woCode, Class<A> screen) throws InterruptedException {
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        StationServerRule.await(() -> societyRows(list).contains(woCode));
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof com.sytevel.model.WorkOrder && woCode.equals(((com.sytevel.model.WorkOrder) item).getWoCode())) {
                rows.getAdapter().getView(i, null, rows).findViewById(R.id.ll_status).performClick();
                return StationServerRule.open(screen, started(screen));
            }
        }
        throw new AssertionError("no row " + woCode);
    }

    /** A user's next tap comes seconds after the last (the app ignores a repeat within 2 s). */
    private static void noDoubleClick() {
        try {
            java.lang.reflect.Field last = com.welvivik.fax.station.utils.ButtonClickHelper.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // The field is static, so it is set with a null target. With 0, the helper treats the
            // next tap as far from any earlier one.
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The main screen's scanner, its manual input with the car's chassis number, and the list of the car's running orders it opens. */
    private static CategoryListActivity runningOrdersOf(Activity main, String chassis) throws InterruptedException {
        // Called for its waits on the grid and the in-station list. The waiting list that it also
        // opens is not used.
        group(main, "待接车");
        noDoubleClick();
        // The main screen's title-bar right button starts the scan.
        main.findViewById(R.id.title_bar_right_layout).performClick();
        VINInputActivity vin = vinScreenBehindScanner();
        typeChassis(vin, chassis);
        CategoryListActivity list = listOpened();
        // A car with running orders gets this list, with its new-order row shown.
        assertEquals("进行中工单", title(list));
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_new_work_order).getVisibility());
        return list;
    }

    /** Taps the grid item of the in-station tab's status group and opens the list it starts. */
    public static CategoryListActivity group(Activity main, String name) throws InterruptedException {
        RecyclerView grid = main.findViewById(R.id.id_recyclerview);
        // Waits until the grid has items and the application's in-station group list is set.
        // laidOut then finds the item by its text.
        StationServerRule.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0 && MyApplication.getMyApplication().getInList() != null);
        return tapGroup(grid, name);
    }

    /** The rescue tab's grid (the tab's fragment publishes the rescue groups), then its group. */
    private static CategoryListActivity rescueGroup(Activity main, String name) throws InterruptedException {
        // Called only for its waits on the main grid; the list it opens is left behind.
        group(main, "待接车");
        android.widget.TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1);
        // The application's rescue group list is set once the rescue tab has loaded.
        StationServerRule.await(() -> MyApplication.getMyApplication().getOutList() != null);
        // Several grids share id_recyclerview, one per tab. visibleGrid picks the one whose data
        // contain the label 待出发.
        RecyclerView grid = StationServerRule.await(() -> visibleGrid(main));
        StationServerRule.await(() -> grid.getAdapter().getItemCount() > 0);
        return tapGroup(grid, name);
    }

    private static RecyclerView visibleGrid(Activity main) {
        // Collects every view with the grid id and returns the first one whose RecyclerViewAdapter
        // data, as text, contain that label. It returns null until the tab has filled the grid.
        java.util.List<View> all = new java.util.ArrayList<>();
        collect(main.getWindow().getDecorView(), R.id.id_recyclerview, all);
        for (View v : all) {
            RecyclerView.Adapter<?> a = ((RecyclerView) v).getAdapter();
            if (a instanceof com.welvivik.fax.station.adapter.RecyclerViewAdapter && ((com.welvivik.fax.station.adapter.RecyclerViewAdapter) a).getDataList() != null
                    && ((com.welvivik.fax.station.adapter.RecyclerViewAdapter) a).getDataList().toString().contains("待出发")) {
                return (RecyclerView) v;
            }
        }
        return null;
    }

    /**
     * Depth-first over the whole tree, adding every view that matches, nested ones included.
     */
    private static void collect(View v, int id, java.util.List<View> into) {
        if (v.getId() == id) {
            into.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), id, into);
            }
        }
    }

    private static CategoryListActivity tapGroup(RecyclerView grid, String name) throws InterruptedException {
        // laidOut returns null until the grid has laid out its items, so await retries until then.
        StationServerRule.await(() -> laidOut(grid, name)).performClick();
        return listOpened();
    }

    /** The group's item as the window laid the grid out (null until it has). */
    private static View laidOut(RecyclerView grid, String name) {
        // Only child views count, and they exist once the grid is laid out. The first child whose
        // texts contain the name is returned.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (StationServerRule.texts(grid.getChildAt(i)).contains(name)) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    private static String texts(View v) {
        return StationServerRule.texts(v);
    }

    /** The list screen that was started last (a group's list after an operation, as the app opens it). */
    private static CategoryListActivity listOpened() throws InterruptedException {
        return StationServerRule.open(CategoryListActivity.class, started(CategoryListActivity.class));
    }

    private static String title(Activity list) {
        return ((TextView) list.findViewById(R.id.title_bar_tv_title)).getText().toString();
    }

    private static String rowTexts(CategoryListActivity list) {
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof com.sytevel.model.WorkOrder) {
                com.sytevel.model.WorkOrder w = (com.sytevel.model.WorkOrder) item;
                // One entry per WorkOrder item: code, a space, plate, then '|'. For example
                // "WO20260002 吉A22223|".
                out.append(w.getWoCode()).append(' ').append(w.getCarCode()).append('|');
            }
        }
        return out.toString();
    }

    /** Taps the row of that order in the list (its status area, as a user does) and opens the screen it starts. */
    public static <A extends Activity> A openRow(CategoryListActivity list, String woCode, Class<A> screen) throws InterruptedException {
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Waits until the list shows the code, then finds the code's position in the adapter.
        StationServerRule.await(() -> rowTexts(list).contains(woCode));
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof com.sytevel.model.WorkOrder && woCode.equals(((com.sytevel.model.WorkOrder) item).getWoCode())) {
                // A new row view is built for that position, and its status area is clicked the
                // way a user's tap on the row would be.
                View row = rows.getAdapter().getView(i, null, rows);
                row.findViewById(R.id.ll_status).performClick();
                // The screen opened is the one of the given class that the click started.
                return StationServerRule.open(screen, started(screen));
            }
        }
        throw new AssertionError("no row " + woCode);
    }

    /** The details of an order as its list row opens them. */
    private static NewWorkOrderDetails openDetails(String woCode, String type) {
        // Only woCode is set on the job, so anything else the screen shows comes from its own
        // loading.
        com.sytevel.model.WorkOrder job = new com.sytevel.model.WorkOrder();
        job.setWoCode(woCode);
        return StationServerRule.open(NewWorkOrderDetails.class, new Intent(RuntimeEnvironment.getApplication(), NewWorkOrderDetails.class)
                .putExtra("job", job).putExtra("type", type));
    }

    /** Runs the camera permission screen, the scanner the details open, and its manual input (the VIN screen). */
    private static VINInputActivity vinScreenBehindScanner() throws InterruptedException {
        // The camera permission screen comes first, then the scanner.
        StationServerRule.open(PermissionActivity.class, started(PermissionActivity.class));
        HomeCaptureActivity scanner = StationServerRule.open(HomeCaptureActivity.class, started(HomeCaptureActivity.class));
        // dealVin switches the scanner to the manual VIN input.
        scanner.dealVin();
        return StationServerRule.open(VINInputActivity.class, started(VINInputActivity.class));
    }

    /** Types the 8 characters of the chassis number into the VIN screen and taps its button, once it has its fix. */
    private static void typeChassis(VINInputActivity vin, String chassis) throws InterruptedException {
        EditText input = vin.findViewById(R.id.view_pwdView);
        input.setText(chassis);
        Button go = vin.findViewById(R.id.btn_vinLogin);
        // stationLat is private, so it is read by reflection. The click waits until the value is
        // non-zero.
        StationServerRule.await(() -> {
            try {
                java.lang.reflect.Field f = VINInputActivity.class.getDeclaredField("stationLat");
                f.setAccessible(true);
                return ((Number) f.get(vin)).doubleValue() != 0;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        // a user's second tap comes seconds after the first (the app ignores a repeat within 2 s)
        try {
            // lastClickTime is static, so it is reset to 0 through a null target.
            java.lang.reflect.Field last = com.welvivik.fax.station.utils.ButtonClickHelper.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        go.performClick();
    }


    private static Dialog latestDialogWith(String text) {
        // Checks only the most recent dialog. It counts when it is showing and its texts contain
        // the given text; otherwise the method returns null so that await retries.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && StationServerRule.texts(d.getWindow().getDecorView()).contains(text) ? d : null;
    }

    private static void clickText(View root, String text) {
        // Depth-first search: a TextView whose text equals the given text is clicked. The search
        // goes on through all children, so every matching view in the tree is clicked.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
