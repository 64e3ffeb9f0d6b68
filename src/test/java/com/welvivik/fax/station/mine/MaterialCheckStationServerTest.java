/*
 * Runs material-check flows against the station server. The list screen shows the month's reports
 * of the second-level stations, and tapping a row starts MaterialDetailsActivity. That screen adds
 * pictures through reqAddMaterielPic, removes them through a MaterialMsgEvent posted on EventBus
 * followed by a confirm dialog, and submits the report. Further tests cover a picture request made
 * before the permissions are granted while the device is outside the station, and the end of
 * location updates once the details screen is destroyed. rows reads each list straight from its
 * BaseQuickAdapter, so checks see the adapter's data rather than laid-out views.
 */
package com.welvivik.fax.station.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.Places;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.mine.activity.MaterialCheckActivity;
import com.welvivik.fax.station.mine.activity.MaterialDetailsActivity;
import com.welvivik.fax.station.mine.bean.MaterialBean;
import com.welvivik.fax.station.mine.bean.MaterialDetailsBean;
import com.welvivik.fax.station.mine.bean.MaterialMsgEvent;

import org.greenrobot.eventbus.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Properties;

import testsupport.StationServerRule;

/** Material checks: the month's reports of the second-level stations, pictures added and removed, the report sent for review; a picture is removed as its delete icon does it. */
@RunWith(RobolectricTestRunner.class)
public class MaterialCheckStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    /**
     * Both lists use a BaseQuickAdapter, and the caller states the row type.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(Activity screen, int id) {
        return ((BaseQuickAdapter<T, ?>) ((RecyclerView) screen.findViewById(id)).getAdapter()).getData();
    }

    /**
     * The materiel list of the details screen.
     */
    private static List<MaterialDetailsBean.MaterielListBean> materielRows(Activity details) {
        return rows(details, R.id.mt_recycler_view);
    }

    @Test
    public void reportGetsPicturesAddedAndRemovedThenGoesToReview() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        Activity check = StationServerRule.open(MaterialCheckActivity.class, null);
        // The month's list holds two reports.
        StationServerRule.await(() -> MaterialCheckStationServerTest.<MaterialBean>rows(check, R.id.mc_recycler_view).size() == 2);
        MaterialBean first = MaterialCheckStationServerTest.<MaterialBean>rows(check, R.id.mc_recycler_view).get(0);
        // The first report has no uploads yet out of three required.
        assertEquals("长春二级站(南关) 0/3", first.getSecdServiceName() + " " + first.getUploadCount() + "/" + first.getRequireCount());
        ((RecyclerView) check.findViewById(R.id.mc_recycler_view)).getLayoutManager().findViewByPosition(0).performClick();
        // The row click only records an intent, so the details screen is built from it here.
        MaterialDetailsActivity details = StationServerRule.open(MaterialDetailsActivity.class, shadowOf(check).getNextStartedActivity());
        // await waits while the supplier gives null, so this returns the rows once there are any.
        List<MaterialDetailsBean.MaterielListBean> materiels = StationServerRule.await(() -> materielRows(details).isEmpty() ? null : materielRows(details));

        // Called directly with a picture address, which skips taking a photo.
        details.reqAddMaterielPic("http://files.example/m01.jpg", materiels.get(0).getMaterielId());
        StationServerRule.await(() -> !materielRows(details).get(0).getPicList().isEmpty());
        // The server gives the new picture its id, which is needed to remove it.
        String picId = materielRows(details).get(0).getPicList().get(0).getPicId();
        // The event the delete icon posts, carrying the picture's id. Removal waits for the dialog
        // confirm on the next line.
        EventBus.getDefault().post(new MaterialMsgEvent(true, picId));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StationServerRule.await(() -> materielRows(details).get(0).getPicList().isEmpty());

        // A picture is added again so the report has one when it is submitted.
        details.reqAddMaterielPic("http://files.example/m01b.jpg", materiels.get(0).getMaterielId());
        StationServerRule.await(() -> !materielRows(details).get(0).getPicList().isEmpty());
        details.findViewById(R.id.mt_tv_submit).performClick();
        // Submitting asks for confirmation first, and the screen closes once the server has
        // answered.
        ShadowDialog.getLatestDialog().findViewById(R.id.con_tip_confirm_btn).performClick();
        StationServerRule.await(details::isFinishing);
        // The stored report's status is now "1".
        assertEquals("1", station.server.store.get("materielReports").get(0).getAsJsonObject().get("status").getAsString());
    }

    /** A picture asked for before the permissions are granted is refused, once the user grants them, outside the station (this machine's place is far from it). */
    @Test
    public void pictureAfterGrantingPermissionsIsRefusedOutsideTheStation() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        Activity check = StationServerRule.open(MaterialCheckActivity.class, null);
        StationServerRule.await(() -> MaterialCheckStationServerTest.<MaterialBean>rows(check, R.id.mc_recycler_view).size() == 2);
        ((RecyclerView) check.findViewById(R.id.mc_recycler_view)).getLayoutManager().findViewByPosition(0).performClick();
        MaterialDetailsActivity details = StationServerRule.open(MaterialDetailsActivity.class, shadowOf(check).getNextStartedActivity());
        // A nonzero latitude means the screen has had its first location fix, which the place
        // check needs.
        StationServerRule.await(() -> !materielRows(details).isEmpty() && details.getMLat() != 0);
        // The picture request for one materiel, posted before any permission is granted.
        EventBus.getDefault().post(new MaterialMsgEvent(true, "门头招牌", "M01"));
        // Permissions granted afterwards, as if the user had accepted the system prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        // Hands the grant result back to the details screen so the pending request goes on.
        StationServerRule.permissionScreen(details);
        // With the device's place far from the station, the request ends in this refusal toast.
        StationServerRule.await(() -> "请在所选服务站内拍摄".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Leaving the report while its place has no address (no known place near it) ends its location updates. */
    @Test
    public void leavingTheReportEndsItsLocationUpdates() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        // The shared location settings. The old latitude is kept and put back in the finally
        // block, so other tests see the usual place.
        Properties settings = Places.settings();
        String latitude = settings.getProperty("location.latitude");
        // A latitude with no known place near it, so the report's place has no address.
        settings.setProperty("location.latitude", "45.5");
        try {
            Activity check = StationServerRule.open(MaterialCheckActivity.class, null);
            StationServerRule.await(() -> MaterialCheckStationServerTest.<MaterialBean>rows(check, R.id.mc_recycler_view).size() == 2);
            ((RecyclerView) check.findViewById(R.id.mc_recycler_view)).getLayoutManager().findViewByPosition(0).performClick();
            // Built through a controller, so the test can drive pause, stop and destroy itself.
            ActivityController<MaterialDetailsActivity> screen = Robolectric.buildActivity(MaterialDetailsActivity.class,
                    shadowOf(check).getNextStartedActivity()).setup();
            MaterialDetailsActivity details = screen.get();
            // The latitude reaching 45.5 shows that location updates are arriving.
            StationServerRule.await(() -> !materielRows(details).isEmpty() && details.getMLat() == 45.5);
            screen.pause().stop().destroy();
            // Cleared after destroy. Any update still running would set it back to 45.5.
            details.setMLat(0);
            // Five seconds of main-looper time gives a still-running update the chance to arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(0, details.getMLat(), 0);
        } finally {
            settings.setProperty("location.latitude", latitude);
        }
    }
}
