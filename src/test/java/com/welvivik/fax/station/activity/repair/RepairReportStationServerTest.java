/*
 * Covers repair reporting against the rule's station server, both through WorkReportLogic's calls
 * and through the repair screens. The screen tests reach WorkRepairActivity via repairScreen,
 * which opens the order's details, waits for their record and button, and follows the started
 * permission and repair screens. They then pick a kind with kind, add pictures with photo, submit,
 * and wait on the server's store. photosArrived waits until the order holds the expected number of
 * photo URLs and the local DB4Repair table has no unsent photos for it, so a later test does not
 * find them still queued. DB4Repair and the static user are shared across tests, which is why some
 * tests clear what they typed before they end.
 */
package com.welvivik.fax.station.activity.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StationServerRule.started;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.dralafen.DB4Repair;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.beans.ReportRepairBundle;
import com.welvivik.fax.station.activity.repair.beans.TSRepairPhotosInfo;
import com.welvivik.fax.station.activity.repair.beans.UploadedImageBean;
import com.welvivik.fax.station.activity.repair.logic.ReportOrderOverEvent;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.fax.station.activity.workorder.NewWorkOrderDetails;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.offline.utils.eventbus.EventBusManager;

import org.greenrobot.eventbus.Subscribe;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import testsupport.StationServerRule;

/** A repair report with its photo through WorkReportLogic: the photo file is kept, listed on the order, and the report is recorded. */
@RunWith(RobolectricTestRunner.class)
public class RepairReportStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    /**
     * Puts the response body into answer; Retrofit's body is null on an error status, which keeps
     * await waiting. A transport failure throws from the callback.
     */
    private static <T> Callback<T> into(AtomicReference<T> answer) {
        return new Callback<T>() {
            public void onResponse(Call<T> call, Response<T> response) { answer.set(response.body()); }
            public void onFailure(Call<T> call, Throwable t) { throw new AssertionError(t); }
        };
    }

    @Test
    public void photoAndReportAreKeptOnTheOrder() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        TSRepairPhotosInfo photo = new TSRepairPhotosInfo();
        photo.setPhotoID(7);
        photo.setServiceOrderID("WO20260003");
        photo.setPhotoTypeCode("P010");
        photo.setTimestamp(1765760000000L);
        // Five bytes; the size check at the end expects exactly these five in the kept file.
        photo.setPhotoData(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        AtomicReference<ReportRepairBundle> sent = new AtomicReference<>();
        AtomicReference<UploadedImageBean> listed = new AtomicReference<>();
        AtomicReference<ReportRepairBundle> report = new AtomicReference<>();

        WorkReportLogic.tdsPhotoInfo(photo, into(sent));
        // The upload is awaited before the listing is asked for, so that the listing already
        // includes this photo.
        assertEquals(200, StationServerRule.await(sent::get).resultCode);
        WorkReportLogic.queryImageList("WO20260003", into(listed));
        // The report is not awaited before the listing's answer is read. Each reference is awaited
        // on its own below.
        WorkReportLogic.reportRepair("1", "更换刹车片", "WO20260003", "1", "0", "刹车系统", "B01", into(report), "");

        // picTimeStamp is the setTimestamp value as a decimal string: 1765760000000 becomes
        // "1765760000000".
        assertEquals("1765760000000", StationServerRule.await(listed::get).data.list.get(0).picTimeStamp);
        assertEquals(200, StationServerRule.await(report::get).resultCode);
        assertEquals("更换刹车片", StationServerRule.field(station.server, "workorders", "woCode", "WO20260003", "description"));
        // The uploads directory holds one file per received photo here. The first file's name ends
        // in the photo ID 7 followed by ".jpg", and its size is the 5 bytes sent.
        File kept = station.server.uploads().listFiles()[0];
        assertTrue(kept.getName().endsWith("7.jpg"));
        assertEquals(5, Files.size(kept.toPath()));
    }

    /** A photo taken on the report screen is kept from the camera and uploaded by the photo upload service. */
    @Test
    public void photoTakenOnTheReportScreenIsUploaded() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ReportOrderActivity screen = StationServerRule.open(ReportOrderActivity.class, new Intent().putExtra("woCode", "WO20260003"));
        GridView photos = screen.findViewById(R.id.gv_photos);
        // Position 0 is the only cell of an empty grid, the add cell.
        photos.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        StationServerRule.permissionScreen(screen);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
        // the camera writes its photo where it is asked to
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The screen's camera intent names an output Uri. The test writes a 64×48 JPEG there, as a
        // camera would, before returning RESULT_OK.
        try (OutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

        // isSubmit "2" on the stored P025 photo is the state this test treats as uploaded. The
        // server must also hold exactly one file by then.
        StationServerRule.await(() -> "2".equals(DB4Repair.getInstance().getPhotosByServiceOrderIDAndType("WO20260003", "P025").get(0).getIsSubmit()));
        assertEquals(1, station.server.uploads().listFiles().length);
        // the photo as the order's lines read it carries the time it was sent with, by which the report finds it uploaded
        AtomicReference<UploadedImageBean> listed = new AtomicReference<>();
        WorkReportLogic.queryImageList("WO20260003", into(listed));
        assertEquals(StationServerRule.await(listed::get).data.list.get(0).picTimeStamp,
                String.valueOf(DB4Repair.getInstance().getPhotosByServiceOrderIDAndType("WO20260003", "P025").get(0).getTimestamp()));
    }

    /** The report's upload of an order's unsent photos answers that they are all sent once their upload has ended, not before. */
    @Test
    public void reportUploadAnswersOnceItsPhotosAreSent() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        TSRepairPhotosInfo photo = new TSRepairPhotosInfo();
        photo.setServiceOrderID("WO20260003");
        photo.setPhotoTypeCode("P010");
        photo.setTimestamp(1765760000000L);
        photo.setLocation("长春");
        // isSubmit "1" marks the saved photo as not yet sent, so the service started below picks
        // it up.
        photo.setIsSubmit("1");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        photo.setPhotoData(jpeg.toByteArray());
        assertTrue(DB4Repair.getInstance().savePhotoAndBindId(photo));
        ReportAnswer answer = new ReportAnswer();
        EventBusManager.register(answer);
        // The report flag makes the service answer through ReportOrderOverEvent; answer must get
        // code 2 as its first answer.
        UploadPhotoService.startActionUploadImage(RuntimeEnvironment.getApplication(), UploadPhotoService.FLAG_FROMREPORT, "WO20260003");
        assertEquals(2, (int) StationServerRule.await(() -> answer.code));
        EventBusManager.unregister(answer);
    }

    /** The first answer of the photo upload to the report screens. */
    public static class ReportAnswer {
        /**
         * Stays null until the first event arrives, which keeps await polling.
         */
        Integer code;

        @Subscribe
        public void onReportOrderOver(ReportOrderOverEvent event) {
            // Only the first code is kept. Later events are ignored, so an early answer cannot be
            // hidden by a later one.
            code = code == null ? event.getMessageCode() : code;
        }
    }

    /** When the report's check of its unsent photos fails (the server is down), its button comes back for another try. */
    @Test
    public void reportMayBeTriedAgainWhenItsCheckFails() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        ReportOrderActivity screen = StationServerRule.open(ReportOrderActivity.class, new Intent().putExtra("woCode", "WO20260003"));
        // The server is closed only after the screen has opened, so the screen's own load succeeds
        // and only the check made on confirm fails.
        station.server.close();
        Button confirm = screen.findViewById(R.id.btn_confirm);
        confirm.performClick();
        // A re-enabled button and a hidden progress bar together show that the failure path has
        // reset the screen.
        StationServerRule.await(() -> confirm.isEnabled() && screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    /** The direct repair's typed description stays when its page resumes (as after the camera or the fault type screen). */
    @Test
    public void typedDescriptionStaysWhenTheDirectRepairResumes() throws Exception {
        WorkRepairActivity repair = repairScreen();
        kind(repair, R.id.tv_instance);
        androidx.fragment.app.Fragment page = repair.getSupportFragmentManager().findFragmentByTag("InstanceRepairFragment");
        android.widget.EditText text = page.getView().findViewById(R.id.eidttext1);
        text.setText("更换前轮刹车片");
        // Lowering the fragment's max state to STARTED pauses it, and raising it to RESUMED
        // resumes it. The view is not rebuilt, so the text must survive onPause and onResume.
        for (androidx.lifecycle.Lifecycle.State s : new androidx.lifecycle.Lifecycle.State[]{androidx.lifecycle.Lifecycle.State.STARTED, androidx.lifecycle.Lifecycle.State.RESUMED}) {
            repair.getSupportFragmentManager().beginTransaction().setMaxLifecycle(page, s).commitNow();
        }
        assertEquals("更换前轮刹车片", text.getText().toString());
        text.setText(""); // the page keeps no draft then, which would open the later tests' repair screens on it
    }

    @Test
    public void reportCountsItsPhotosAsTheyArriveAndTheUnsentOnes() throws Exception {
        com.infrastructure.activity.BaseActivity main = (com.infrastructure.activity.BaseActivity) StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        String token = com.welvivik.fax.station.MyApplication.getMyApplication().getUserInfo().getToken();
        AtomicReference<ReportRepairBundle> report = new AtomicReference<>();
        // A direct repair report with a three-level fault. Its path segments are what the record's
        // main fault field reads later.
        WorkReportLogic.reportRepair("", "1", "更换喷油器", "WO20260003", "2", "", "", into(report), "F01", "发动机系统", "F0101", "燃油供给", "喷油器堵塞", "F010101", "");
        assertEquals(200, StationServerRule.await(report::get).resultCode);
        AtomicReference<com.welvivik.fax.station.activity.workorder.UnUploadPicCntBean> before = new AtomicReference<>();
        WorkReportLogic.getUnUploadPicCnt(token, "WO20260003", into(before));
        // Before any photo is sent the server counts 4 photos in total and 2 unsent.
        assertEquals("4 2", StationServerRule.await(before::get).getData().getTotalCnt() + " " + before.get().getData().getCnt());

        // Two photos with IDs 20 and 21 and timestamps one millisecond apart, so the server keeps
        // them as distinct uploads.
        for (int i = 0; i < 2; i++) {
            TSRepairPhotosInfo photo = new TSRepairPhotosInfo();
            photo.setPhotoID(20 + i);
            photo.setServiceOrderID("WO20260003");
            photo.setPhotoTypeCode("P010");
            photo.setTimestamp(1765760000000L + i);
            photo.setPhotoData(new byte[]{(byte) 0xFF, (byte) 0xD8, 9});
            AtomicReference<ReportRepairBundle> sent = new AtomicReference<>();
            WorkReportLogic.tdsPhotoInfo(photo, into(sent));
            assertEquals(200, StationServerRule.await(sent::get).resultCode);
        }
        AtomicReference<com.welvivik.fax.station.activity.workorder.UnUploadPicCntBean> after = new AtomicReference<>();
        WorkReportLogic.getUnUploadPicCnt(token, "WO20260003", into(after));
        // Sending both brings the unsent count from 2 to 0.
        assertEquals(0, StationServerRule.await(after::get).getData().getCnt());
        com.infrastructure.net.ApiResponse<com.sytevel.model.ServiceRecordInfo> records = StationServerRule.call(cb -> com.welvivik.mvp.model.HttpApi.woOperateRecord(
                main, cb, token, "WO20260003"));
        // The report is the last entry of the order's operation records.
        com.sytevel.model.ServiceRecord last = records.getData().getRecord().get(records.getData().getRecord().size() - 1);
        // 2/2: both photos counted at report time have arrived.
        assertEquals("维修报告 2/2 zhangwei", last.getTitle() + " " + last.getImgCntUploaded() + "/" + last.getImgCntTotal() + " " + last.getHandleAccount());
        assertEquals("直接维修 发动机系统/燃油供给/喷油器堵塞", last.getHandleWay() + " " + last.getMainLossPartsFault());
    }

    /**
     * An emergency transfer from the details of an order in repair: its first step's photos go with their lines' codes and
     * the order waits for the part; the second step opens the emergency transfer's own screen, and the repair may end after it.
     */
    @Test
    public void emergencyTransferIsReportedInTwoStepsAndTheRepairMayEndAfterIt() throws Exception {
        WorkRepairActivity repair = repairScreen();
        kind(repair, R.id.tv_emergent);
        // Waits for the dialog that holds "从厂家紧急调件". latestDialogWith returns null until it shows,
        // then its confirm button is tapped.
        StationServerRule.await(() -> latestDialogWith("从厂家紧急调件")).findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EmergentSwitchRepairFragment first = (EmergentSwitchRepairFragment) repair.getSupportFragmentManager().findFragmentByTag("EmergentSwitchRepairFragment");
        // The fragment's stationLat turns non-zero once its location is known. Photos are taken
        // only after that.
        StationServerRule.await(() -> ((Number) getField(first, "stationLat")).doubleValue() != 0);
        // texts joins the view's texts with "|", so index 3 is the fourth label.
        assertEquals("故障部位", texts(first.getView()).split("\\|")[3]);
        // layout0, the tool-kit line, stays hidden here. In the rescue test it is shown.
        assertEquals(View.GONE, first.getView().findViewById(R.id.layout0).getVisibility());
        for (int gv : new int[]{R.id.gv4, R.id.gv5, R.id.gv6, R.id.gv7}) {
            photo(repair, first.getView().findViewById(gv));
        }
        Button submit = first.getView().findViewById(R.id.button);
        assertEquals("提交", submit.getText().toString());
        submit.performClick();
        // isShippingPart "2" marks the emergency transfer's wait for the part; the plain transfer
        // below waits with "1".
        StationServerRule.await(() -> "2".equals(StationServerRule.field(station.server, "workorders", "woCode", "WO20260003", "isShippingPart")));
        photosArrived("WO20260003", 4);
        String photos = StationServerRule.field(station.server, "workorders", "woCode", "WO20260003", "photos");
        // The first step's photos carry the codes of their own lines. P003 must not be among them.
        assertTrue(photos, photos.contains("\"P004\"") && photos.contains("\"P011\"") && photos.contains("\"P012\"") && !photos.contains("\"P003\""));

        NewWorkOrderDetails waiting = details();
        Button go = waiting.findViewById(R.id.btn_confirm);
        StationServerRule.await(() -> "开始换件".contentEquals(go.getText()));
        // While the part is awaited, the details screen hides btn_more and offers only "开始换件".
        assertEquals(View.GONE, waiting.findViewById(R.id.btn_more).getVisibility());
        go.performClick();
        StationServerRule.open(PermissionActivity.class, started(PermissionActivity.class));
        EmergentSwitchRepairActivity2 second = StationServerRule.open(EmergentSwitchRepairActivity2.class, started(EmergentSwitchRepairActivity2.class));
        for (int gv : new int[]{R.id.gv1, R.id.gv2, R.id.gv3, R.id.gv4}) {
            photo(second, second.findViewById(gv));
        }
        second.findViewById(R.id.button).performClick();
        StationServerRule.await(() -> "0".equals(StationServerRule.field(station.server, "workorders", "woCode", "WO20260003", "isShippingPart")));
        // 8 photos: the first step's 4 plus the second step's 4.
        photosArrived("WO20260003", 8);

        NewWorkOrderDetails after = details();
        Button end = after.findViewById(R.id.btn_more);
        // After the second step, btn_more shows "维修结束", so the repair can end.
        StationServerRule.await(() -> "维修结束".contentEquals(end.getText()) && end.getVisibility() == View.VISIBLE);
        String shown = texts(after.findViewById(R.id.ll_service));
        assertTrue(shown, shown.contains("三包紧急调件"));
    }

    /** A transfer: its first step waits for the part; its second step takes the customer's photo (above 提交) and the fault type, and ends the wait. */
    @Test
    public void transferIsReportedInTwoStepsWithTheCustomersPhotoAndTheFaultType() throws Exception {
        WorkRepairActivity repair = repairScreen();
        kind(repair, R.id.tv_switch);
        SwitchRepairFragment first = (SwitchRepairFragment) repair.getSupportFragmentManager().findFragmentByTag("SwitchRepairFragment");
        // Waits for the location before the photos, as in the emergency step.
        StationServerRule.await(() -> ((Number) getField(first, "stationLat")).doubleValue() != 0);
        for (int gv : new int[]{R.id.gv4, R.id.gv5, R.id.gv6, R.id.gv7}) {
            photo(repair, first.getView().findViewById(gv));
        }
        first.getView().findViewById(R.id.button).performClick();
        StationServerRule.await(() -> "1".equals(StationServerRule.field(station.server, "workorders", "woCode", "WO20260003", "isShippingPart")));
        photosArrived("WO20260003", 4);

        Button go = details().findViewById(R.id.btn_confirm);
        StationServerRule.await(() -> "开始换件".contentEquals(go.getText()));
        go.performClick();
        StationServerRule.open(PermissionActivity.class, started(PermissionActivity.class));
        SwtichRepairActivity2 second = StationServerRule.open(SwtichRepairActivity2.class, started(SwtichRepairActivity2.class));
        StationServerRule.await(() -> ((Number) getField(second, "stationLat")).doubleValue() != 0);
        // gv7, the customer's photo, must lie above the submit button.
        assertTrue(second.findViewById(R.id.gv7).getTop() < second.findViewById(R.id.button).getTop());
        for (int gv : new int[]{R.id.gv1, R.id.gv2, R.id.gv3, R.id.gv4, R.id.gv7}) {
            photo(second, second.findViewById(gv));
        }
        second.findViewById(R.id.rl_fault_type).performClick();
        // Each level of the fault type is opened from the intent that the previous screen started
        // for a result, from the second screen down to level3.
        FaultTypeActivity level2 = pick(StationServerRule.open(FaultTypeActivity.class, shadowOf(second).getNextStartedActivityForResult().intent));
        FaultTypeActivity level3 = pick(level2);
        StationServerRule.await(() -> firstRow(level3)).findViewById(R.id.tv_select).performClick();
        // Hands level3's result code and intent to level2 as the answer to the request level2
        // made.
        shadowOf(level2).receiveResult(shadowOf(level2).getNextStartedActivityForResult().intent, shadowOf(level3).getResultCode(), shadowOf(level3).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        second.findViewById(R.id.button).performClick();
        StationServerRule.await(() -> "0".equals(StationServerRule.field(station.server, "workorders", "woCode", "WO20260003", "isShippingPart")));
        // 9 photos: the first step's 4 plus the second step's 5.
        photosArrived("WO20260003", 9);
        String records = StationServerRule.field(station.server, "workorders", "woCode", "WO20260003", "record");
        // imgCntTotal 5 counts the second step's five grids; the fault path comes from the three
        // picked levels.
        assertTrue(records, records.contains("\"mainLossPartsFault\":\"发动机系统/燃油供给/喷油器堵塞\",\"imgCntTotal\":5"));
    }

    /** A rescue's first repair, a transfer: it asks for the rescue's tool kit (its line above 提交) besides the arrival photos. */
    @Test
    public void rescuesFirstTransferAsksForTheToolKitAboveSubmit() throws Exception {
        com.infrastructure.activity.BaseActivity main = (com.infrastructure.activity.BaseActivity) StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        String token = com.welvivik.fax.station.MyApplication.getMyApplication().getUserInfo().getToken();
        com.welvivik.mvp.entry.request.VinInputRequestParam car = new com.welvivik.mvp.entry.request.VinInputRequestParam();
        car.setVin("K1A00002");
        // These three calls move the second order through robingOrder, vinInput and
        // repairCardNumber, so its details offer "开始维修" in list type 2.
        StationServerRule.call(cb -> com.welvivik.mvp.model.HttpApi.robingOrder(main, cb, token, "WO20260004", "张伟", "13800000001", "1", "125.3", "43.8"));
        StationServerRule.call(cb -> com.welvivik.mvp.model.HttpApi.vinInput(main, cb, token, "WO20260004", car));
        StationServerRule.call(cb -> com.welvivik.mvp.model.HttpApi.repairCardNumber(main, cb, token, "WO20260004", "1", "1", "变速箱异响", "125.3", "43.8", "K1A00002", "吉A22222", "0", "中间轴轴承损坏", "1"));
        WorkRepairActivity repair = repairScreen("WO20260004", "2", "开始维修");
        kind(repair, R.id.tv_switch);
        SwitchRepairFragment first = (SwitchRepairFragment) repair.getSupportFragmentManager().findFragmentByTag("SwitchRepairFragment");
        StationServerRule.await(() -> ((Number) getField(first, "stationLat")).doubleValue() != 0);
        View kit = first.getView().findViewById(R.id.layout0);
        Button submit = first.getView().findViewById(R.id.button);
        assertEquals(View.VISIBLE, kit.getVisibility());
        // The last texts of the step are the tool-kit line and then "提交", so the kit line sits
        // directly above the button.
        assertTrue(texts(first.getView()).endsWith("外出救援工具包|提交|"));
        for (int gv : new int[]{R.id.gv1, R.id.gv2, R.id.gv3, R.id.gv4, R.id.gv5, R.id.gv6, R.id.gv7}) {
            photo(repair, first.getView().findViewById(gv));
        }
        // With the seven arrival photos but no gv11 photo, submit is refused with the toast.
        submit.performClick();
        assertEquals("【外出救援工具包】照片为必需！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        photo(repair, first.getView().findViewById(R.id.gv11));
        submit.performClick();
        StationServerRule.await(() -> "1".equals(StationServerRule.field(station.server, "workorders", "woCode", "WO20260004", "isShippingPart")));
        // 8 photos: the seven arrival photos plus the tool-kit photo.
        photosArrived("WO20260004", 8);
        assertTrue(StationServerRule.field(station.server, "workorders", "woCode", "WO20260004", "photos").contains("\"P09908\""));
    }

    /** Taps the first row of a fault type level and opens the next level that it starts. */
    private static FaultTypeActivity pick(FaultTypeActivity level) throws InterruptedException {
        // firstRow is null until the list is laid out, so await waits for the row before it is
        // tapped.
        StationServerRule.await(() -> firstRow(level)).performClick();
        return StationServerRule.open(FaultTypeActivity.class, shadowOf(level).getNextStartedActivityForResult().intent);
    }

    private static View firstRow(FaultTypeActivity level) {
        return StationServerRule.find(level.findViewById(R.id.recyclerview), androidx.recyclerview.widget.RecyclerView.class).getLayoutManager().findViewByPosition(0);
    }

    /** The maintenance kind lists the car's fixed maintenance items and its maintenance reminders, each once. */
    @Test
    public void maintenanceShowsTheFixedItemsAndTheRemindersApart() throws Exception {
        WorkRepairActivity repair = repairScreen();
        kind(repair, R.id.tv_maintance);
        androidx.recyclerview.widget.RecyclerView fixed = repair.findViewById(R.id.recycler_view);
        androidx.recyclerview.widget.RecyclerView reminders = repair.findViewById(R.id.recycler_view_mainten);
        StationServerRule.await(() -> fixed.getAdapter().getItemCount() > 0 && reminders.getAdapter().getItemCount() > 0);
        // list1 holds the fixed items and list holds the reminders. Each prints as one
        // comma-joined string, so one expected name per list means neither item appears twice.
        assertEquals("首保-更换机油 更换变速箱油", name(getField(repair, "list1")) + " " + name(getField(repair, "list")));
    }

    /** A society station takes its order into repair and reports the direct repair with its photos from the order's details. */
    @Test
    public void societyRepairIsReportedFromTheOrderInRepair() throws Exception {
        StationServerRule.loginToMain(R.id.rb_society, "liqiang", "society456");
        // the operation screen goes on to the order list by the counts that the main screen loads
        StationServerRule.await(() -> com.welvivik.fax.station.MyApplication.getMyApplication().getInList() != null);
        grantDevice();
        // The order is built locally with only the fields the operate screen reads.
        com.sytevel.model.WorkOrder job = new com.sytevel.model.WorkOrder();
        job.setWoCode("BW20260002");
        job.setVin("LFWSRXRJ8K1A00003");
        job.setWoType("1");
        job.setStatus(2);
        com.welvivik.fax.station.modules.society.activity.SocietyWorkOrderOperateActivity operate = StationServerRule.open(
                com.welvivik.fax.station.modules.society.activity.SocietyWorkOrderOperateActivity.class,
                new Intent().putExtra("job", job).putExtra("type", "1"));
        ((android.widget.EditText) operate.findViewById(R.id.et_operateInfo)).setText("更换变速箱油封");
        operate.findViewById(R.id.btn_start_operate).performClick();
        // woStatus "3" on the server shows that starting the operation has taken the order into
        // repair.
        StationServerRule.await(() -> "3".equals(StationServerRule.field(station.server, "workorders", "woCode", "BW20260002", "woStatus")));

        com.welvivik.fax.station.modules.society.activity.SocietyNewWorkOrderDetails details = StationServerRule.open(
                com.welvivik.fax.station.modules.society.activity.SocietyNewWorkOrderDetails.class, new Intent().putExtra("job", job).putExtra("type", "1"));
        // Both info and workOrderInfo must be loaded before the confirm button leads on to repair.
        StationServerRule.await(() -> getField(details, "info") != null && getField(details, "workOrderInfo") != null);
        details.findViewById(R.id.btn_confirm).performClick();
        StationServerRule.open(PermissionActivity.class, started(PermissionActivity.class));
        com.welvivik.fax.station.modules.society.activity.SocietyWorkRepairActivity repair = StationServerRule.open(
                com.welvivik.fax.station.modules.society.activity.SocietyWorkRepairActivity.class,
                started(com.welvivik.fax.station.modules.society.activity.SocietyWorkRepairActivity.class));
        // the screen opens on its one kind, the direct repair
        shadowOf(Looper.getMainLooper()).idle();
        com.welvivik.fax.station.modules.society.fragment.SocietyInstanceRepairFragment report = (com.welvivik.fax.station.modules.society.fragment.SocietyInstanceRepairFragment)
                repair.getSupportFragmentManager().findFragmentByTag("SocietyInstanceRepairFragment");
        StationServerRule.await(() -> ((Number) getField(report, "stationLat")).doubleValue() != 0);
        for (int gv : new int[]{R.id.gv1, R.id.gv2, R.id.gv3}) {
            photo(repair, report.getView().findViewById(gv));
        }
        ((android.widget.EditText) report.getView().findViewById(R.id.eidttext1)).setText("油封老化漏油，已更换");
        report.getView().findViewById(R.id.button).performClick();

        StationServerRule.await(() -> "油封老化漏油，已更换".equals(StationServerRule.field(station.server, "workorders", "woCode", "BW20260002", "description")));
        // 3 photos, one for each of the three grids filled.
        photosArrived("BW20260002", 3);
        assertTrue(StationServerRule.field(station.server, "workorders", "woCode", "BW20260002", "photos").contains("\"P014\""));
        String records = StationServerRule.field(station.server, "workorders", "woCode", "BW20260002", "record");
        assertTrue(records, records.contains("\"imgCntTotal\":3"));
    }

    /** The society report's text typed before the screen stopped (the camera taking a photo) is still there when it comes back. */
    @Test
    public void societyRepairKeepsItsTypedTextWhenTheScreenComesBack() throws Exception {
        StationServerRule.loginToMain(R.id.rb_society, "liqiang", "society456");
        grantDevice();
        // The order is passed to the repair screen directly, with no trip through the details
        // screen.
        com.sytevel.model.WorkOrderInfo order = new com.sytevel.model.WorkOrderInfo();
        order.setWoCode("BW20260002");
        order.setNextOpRecordKey("BW20260002-typed");
        org.robolectric.android.controller.ActivityController<com.welvivik.fax.station.modules.society.activity.SocietyWorkRepairActivity> repair =
                org.robolectric.Robolectric.buildActivity(com.welvivik.fax.station.modules.society.activity.SocietyWorkRepairActivity.class,
                        new Intent().putExtra("WorkOrderInfo", order)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.EditText text = repair.get().getSupportFragmentManager().findFragmentByTag("SocietyInstanceRepairFragment").getView().findViewById(R.id.eidttext1);
        text.setText("油封老化漏油");
        // Drives the screen through a full stop and restart, as when the camera covers it. The
        // fragment view is kept, and the text must still be there afterwards.
        repair.pause().stop().restart().start().resume();
        assertEquals("油封老化漏油", text.getText().toString());
        // The controller is destroyed at the end, so the screen does not outlive the test.
        repair.pause().stop().destroy();
    }

    /**
     * Casts each item to MaintenBean and joins the names with commas; a list of any other type
     * would throw ClassCastException.
     */
    private static String name(Object items) {
        StringBuilder out = new StringBuilder();
        for (Object i : (java.util.List<?>) items) {
            out.append(out.length() > 0 ? "," : "").append(((com.welvivik.fax.station.activity.repair.beans.MaintenBean) i).getMaintainName());
        }
        return out.toString();
    }

    /** Logs in and opens the repair screen from the details of the order in repair (WO20260003), whose button reads 继续维修. */
    private static WorkRepairActivity repairScreen() throws InterruptedException {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        return repairScreen("WO20260003", "1", "继续维修");
    }

    /** Opens the repair screen from the details of that order in repair (of that list type), once they have its record and the button reads that. */
    private static WorkRepairActivity repairScreen(String woCode, String type, String label) throws InterruptedException {
        // The device permissions are granted before the details screen opens, so the permission
        // screen reached from it passes without prompts.
        grantDevice();
        NewWorkOrderDetails details = details(woCode, type);
        Button go = details.findViewById(R.id.btn_confirm);
        // Waits for the record and for the expected label; a different label means the order is
        // not in the state the caller expects.
        StationServerRule.await(() -> getField(details, "info") != null && label.contentEquals(go.getText()));
        go.performClick();
        StationServerRule.open(PermissionActivity.class, started(PermissionActivity.class));
        return StationServerRule.open(WorkRepairActivity.class, started(WorkRepairActivity.class));
    }

    /** Waits until the order holds that many photos and the upload service has marked them sent (a later test's service would send them again). */
    private void photosArrived(String woCode, int count) throws InterruptedException {
        // Counts occurrences of "url" by splitting: a text holding 3 of them splits into 4 parts,
        // minus 1 gives 3. With no field, String.valueOf gives "null", one part, so the count is
        // 0.
        StationServerRule.await(() -> String.valueOf(StationServerRule.field(station.server, "workorders", "woCode", woCode, "photos")).split("\"url\"").length - 1 == count
                && DB4Repair.getInstance().getAllUnuploadPhotos(woCode).isEmpty());
    }

    private static void grantDevice() {
        // Camera, location and storage are all the repair screens ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The details of WO20260003 as its row in the list of orders in repair opens them. */
    private static NewWorkOrderDetails details() {
        return details("WO20260003", "1");
    }

    /**
     * Only the order code is set on the job. The details screen loads the rest from the server.
     */
    private static NewWorkOrderDetails details(String woCode, String type) {
        com.sytevel.model.WorkOrder job = new com.sytevel.model.WorkOrder();
        job.setWoCode(woCode);
        return StationServerRule.open(NewWorkOrderDetails.class, new Intent(RuntimeEnvironment.getApplication(), NewWorkOrderDetails.class)
                .putExtra("job", job).putExtra("type", type));
    }

    /** Picks the repair kind from the popup of the screen's kind title. */
    private static void kind(WorkRepairActivity repair, int id) {
        // Same steps as in the offer test: the popup is taken from the private mPopWindow field,
        // and the looper is idled so the chosen kind's fragment is attached.
        repair.findViewById(R.id.tv_repair_mode).performClick();
        ((PopupWindow) getField(repair, "mPopWindow")).getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the grid's add cell (a second after the last tap, as the grids ask), takes the camera and lets it write its picture. */
    private static void photo(Activity screen, GridView grid) throws Exception {
        // Waits just over one second, because the grids ignore a tap that comes within a second of
        // the last one.
        Thread.sleep(1100);
        // The last adapter cell is the add cell.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        // On each poll this taps the chooser's camera button if it is showing, then drains the
        // intents started for a result. It returns the image-capture intent and discards the
        // others, and returns null until that intent exists.
        ShadowActivity.IntentForResult camera = StationServerRule.await(() -> {
            Dialog choice = ShadowDialog.getLatestDialog();
            if (choice != null && choice.isShowing() && choice.findViewById(R.id.btn_camera) != null) {
                choice.findViewById(R.id.btn_camera).performClick();
            }
            for (ShadowActivity.IntentForResult i; (i = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
                if (MediaStore.ACTION_IMAGE_CAPTURE.equals(i.intent.getAction())) {
                    return i;
                }
            }
            return null;
        });
        // A 64×48 JPEG is written to the requested output path before the result is returned, so
        // the screen finds a real picture there.
        try (OutputStream out = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }


    /**
     * Returns null unless the latest dialog is showing and contains the text, so await can poll
     * it.
     */
    private static Dialog latestDialogWith(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text) ? d : null;
    }

    private static String texts(View v) {
        return StationServerRule.texts(v);
    }
}
