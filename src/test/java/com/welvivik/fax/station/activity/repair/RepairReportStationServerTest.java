package com.welvivik.fax.station.activity.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.dralafen.DB4Repair;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.beans.ReportRepairBundle;
import com.welvivik.fax.station.activity.repair.beans.TSRepairPhotosInfo;
import com.welvivik.fax.station.activity.repair.beans.UploadedImageBean;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        photo.setPhotoData(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        AtomicReference<ReportRepairBundle> sent = new AtomicReference<>();
        AtomicReference<UploadedImageBean> listed = new AtomicReference<>();
        AtomicReference<ReportRepairBundle> report = new AtomicReference<>();

        WorkReportLogic.tdsPhotoInfo(photo, into(sent));
        assertEquals(200, StationServerRule.await(sent::get).resultCode);
        WorkReportLogic.queryImageList("WO20260003", into(listed));
        WorkReportLogic.reportRepair("1", "更换刹车片", "WO20260003", "1", "0", "刹车系统", "B01", into(report), "");

        assertEquals("1765760000000", StationServerRule.await(listed::get).data.list.get(0).picTimeStamp);
        assertEquals(200, StationServerRule.await(report::get).resultCode);
        assertEquals("更换刹车片", StationServerRule.field(station.server, "workorders", "woCode", "WO20260003", "description"));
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
        photos.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        StationServerRule.permissionScreen(screen);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
        // the camera writes its photo where it is asked to
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        try (OutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

        StationServerRule.await(() -> "2".equals(DB4Repair.getInstance().getPhotosByServiceOrderIDAndType("WO20260003", "P025").get(0).getIsSubmit()));
        assertEquals(1, station.server.uploads().listFiles().length);
    }

    @Test
    public void reportCountsItsPhotosAsTheyArriveAndTheUnsentOnes() throws Exception {
        com.infrastructure.activity.BaseActivity main = (com.infrastructure.activity.BaseActivity) StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        String token = com.welvivik.fax.station.MyApplication.getMyApplication().getUserInfo().getToken();
        AtomicReference<ReportRepairBundle> report = new AtomicReference<>();
        WorkReportLogic.reportRepair("1", "更换刹车片", "WO20260003", "2", "0", "", "", into(report), "");
        assertEquals(200, StationServerRule.await(report::get).resultCode);
        AtomicReference<com.welvivik.fax.station.activity.workorder.UnUploadPicCntBean> before = new AtomicReference<>();
        WorkReportLogic.getUnUploadPicCnt(token, "WO20260003", into(before));
        assertEquals("4 2", StationServerRule.await(before::get).getData().getTotalCnt() + " " + before.get().getData().getCnt());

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
        assertEquals(0, StationServerRule.await(after::get).getData().getCnt());
        com.infrastructure.net.ApiResponse<com.sytevel.model.ServiceRecordInfo> records = StationServerRule.call(cb -> com.welvivik.mvp.model.HttpApi.woOperateRecord(
                main, cb, token, "WO20260003"));
        com.sytevel.model.ServiceRecord last = records.getData().getRecord().get(records.getData().getRecord().size() - 1);
        assertEquals("维修报告 2/2 zhangwei", last.getTitle() + " " + last.getImgCntUploaded() + "/" + last.getImgCntTotal() + " " + last.getHandleAccount());
    }
}
