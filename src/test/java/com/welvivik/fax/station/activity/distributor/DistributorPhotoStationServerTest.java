/*
 * Drives the distributor screen under Robolectric against the rule's local station server, then
 * checks both what the server's store holds and what the screen draws. Every test logs in through
 * the main screen, and every edit to the store comes before that login or before the screen opens,
 * so the data they load already carries it. The second-level tests go through secondLevelStations,
 * which flags station 101 before login, and through page, which opens the screen and waits for its
 * two list rows; row then asks the adapter for a fresh view of one of them. Reopening with page
 * after an edit shows what a new load from the server gives.
 */
package com.welvivik.fax.station.activity.distributor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.welvivik.fax.station.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import testsupport.StationServerRule;

/**
 * The distributor page: the station photo (chosen and cropped, kept by the file service over HTTPS, set on the station
 * and shown when the page reloads); a second-level station's technician and work-station counts; its location report,
 * refused and made again, which then waits for review.
 */
@RunWith(RobolectricTestRunner.class)
public class DistributorPhotoStationServerTest {

    /**
     * JUnit builds a new test instance for each test method, and with it a new rule.
     */
    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void stationPhotoIsKeptAndShown() throws Exception {
        // The loop walks every stored account and changes only the matching one. The flag is set
        // before login so that the account data the login brings back already has it.
        for (JsonElement a : station.server.store.get("accounts")) {
            if (a.getAsJsonObject().get("userName").getAsString().equals("zhangwei")) {
                a.getAsJsonObject().addProperty("virtualFlag", "1"); // the station's own device account, which may edit its page
            }
        }
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        // The image permission is granted before the screen opens, so the album choice below finds
        // it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        DistributorInfoActivity page = StationServerRule.open(DistributorInfoActivity.class, null);
        // The station name fills in only after the screen's data has arrived, so nothing is tapped
        // before then.
        StationServerRule.await(() -> ((TextView) page.findViewById(R.id.tv_jxs_name)).getText().length() > 0);

        // The icon row opens a chooser dialog. Its album button leads to the permission screen and
        // then to pickAndCrop, which hands back the cropped file that the screen goes on to
        // upload.
        page.findViewById(R.id.ll_service_station_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
        StationServerRule.permissionScreen(page);
        File cropped = StationServerRule.pickAndCrop(page);

        // The ternary gives null while stationPictureUrl is still empty, so await keeps polling.
        // Once the field is filled it returns the URL itself.
        String kept = StationServerRule.await(() -> StationServerRule.field(station.server, "stations", "id", "101", "stationPictureUrl").isEmpty()
                ? null : StationServerRule.field(station.server, "stations", "id", "101", "stationPictureUrl"));
        // new File(URI) accepts only a file URI, so the stored picture is a local file here.
        // Comparing its bytes with the crop shows that the upload kept the cropped picture
        // unchanged.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), Files.readAllBytes(new File(URI.create(kept)).toPath()));
        ImageView shown = page.findViewById(R.id.iv_service_station_icon);
        // This is polled because the icon is drawn only after the screen has loaded the new
        // picture.
        StationServerRule.await(() -> StationServerRule.showsWidth(shown, 40));
    }

    /** The page as the station's own device opens it (the station's virtualFlag 1: its second-level stations may be edited), with its rows drawn. */
    private ListView secondLevelStations() throws InterruptedException {
        // Unlike the photo test, this flag goes on station 101 itself and not on an account.
        for (JsonElement s : station.server.store.get("stations")) {
            if (s.getAsJsonObject().get("id").getAsString().equals("101")) {
                s.getAsJsonObject().addProperty("virtualFlag", "1");
            }
        }
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        // the page reads the station's flag from the station info that the main screen loads
        StationServerRule.await(() -> com.welvivik.fax.station.MyApplication.getMyApplication().getStationInfo() != null);
        return page();
    }

    /**
     * Opens a new copy of the screen and waits for exactly two adapter rows. The tests act on row
     * 0; opening the screen again after an edit shows the data as reloaded.
     */
    private static ListView page() throws InterruptedException {
        DistributorInfoActivity page = StationServerRule.open(DistributorInfoActivity.class, null);
        ListView list = page.findViewById(R.id.list);
        // A count other than two keeps the wait going, so a store with a different number of
        // second-level stations stalls here.
        StationServerRule.await(() -> list.getAdapter().getCount() == 2);
        return list;
    }

    /**
     * A null convertView makes the adapter build a new row from its current data. The row does not
     * depend on what the ListView has laid out or recycled.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void secondLevelStationCountsAreKeptAndShown() throws Exception {
        ListView list = secondLevelStations();
        // The typed counts, paired by index with ids: 12 for technicians, then 4 for work
        // stations.
        String[] areas = {"12", "4"};
        int[] ids = {R.id.ll_technician_value, R.id.ll_work_station_value};
        // Each pass opens the value input from row 0, types, submits and waits for the input
        // screen to finish, so the next tap starts from the distributor screen again.
        for (int i = 0; i < 2; i++) {
            row(list, 0).findViewById(ids[i]).performClick();
            Activity input = StationServerRule.next(ValueInputActivity.class);
            ((EditText) input.findViewById(R.id.input_value)).setText(areas[i]);
            input.findViewById(R.id.tv_submit).performClick();
            StationServerRule.await(input::isFinishing);
        }
        // A fresh load, so the expected "12 4" comes back from the server and not from the rows
        // already drawn.
        View shown = row(page(), 0);
        assertEquals("12 4", ((TextView) shown.findViewById(R.id.tv_technician_value)).getText() + " " + ((TextView) shown.findViewById(R.id.tv_work_station_value)).getText());
    }

    @Test
    public void countOverTheLimitIsRefused() throws Exception {
        row(secondLevelStations(), 0).findViewById(R.id.ll_technician_value).performClick();
        Activity input = StationServerRule.next(ValueInputActivity.class);
        ((EditText) input.findViewById(R.id.input_value)).setText("12345678901234567890");
        input.findViewById(R.id.tv_submit).performClick();
        StationServerRule.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("最大不得超过9999"));
        // A refused value leaves the input screen open for another try.
        assertFalse(input.isFinishing());
    }

    @Test
    public void refusedLocationIsReportedAgainAndWaitsForReview() throws Exception {
        ListView list = secondLevelStations();
        View refused = row(list, 0);
        // In the store's data, row 0 starts with a refused location.
        assertEquals("审核失败", ((TextView) refused.findViewById(R.id.tv_secjxs_check_state)).getText().toString());
        refused.findViewById(R.id.ll_secjxs_current).performClick();
        Activity fail = StationServerRule.next(LocationCheckFailActivity.class);
        assertEquals("上报位置与网点门头照片不符，请到网点现场重新上报", ((TextView) fail.findViewById(R.id.tv_loc_fail_reason)).getText().toString());

        // The update button goes to the location picker. There the locate button centres the map
        // on the current fix, save asks for confirmation, and confirming finishes the picker.
        fail.findViewById(R.id.btn_update_loc).performClick();
        Activity select = StationServerRule.next(SelectLocationActivity.class);
        select.findViewById(R.id.iv_go_loc_point).performClick();
        // A centre text longer than five characters is taken as the sign that a located address
        // has replaced the initial text.
        StationServerRule.await(() -> ((TextView) select.findViewById(R.id.tv_center_loc)).getText().length() > 5);
        select.findViewById(R.id.iv_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        StationServerRule.await(select::isFinishing);

        // A new load after the report, so the row's state reflects the station's state on the
        // server.
        ListView again = page();
        View waiting = row(again, 0);
        // The row's state and the store's auditLat are joined into one string, so a failure shows
        // both values together.
        assertEquals("审核中 39.908823", ((TextView) waiting.findViewById(R.id.tv_secjxs_check_state)).getText() + " "
                + StationServerRule.field(station.server, "stations", "id", "102", "auditLat"));
        waiting.findViewById(R.id.ll_secjxs_check).performClick();
        Activity checking = StationServerRule.next(LocationCheckingActivity.class);
        // The under-review screen names the account that sent the report.
        assertEquals("张伟（zhangwei）", ((TextView) checking.findViewById(R.id.tv_loc_submitter)).getText().toString());
    }

    @Test
    public void refusedLocationScreenMovesItsOneCurrentLocationMarker() throws Exception {
        row(secondLevelStations(), 0).findViewById(R.id.ll_secjxs_current).performClick();
        // The refused-location screen, reached from row 0's current-location row, must place
        // exactly one located marker.
        assertEquals(1, StationServerRule.locatedMarkers(StationServerRule.next(LocationCheckFailActivity.class)));
    }

    @Test
    public void locationUnderReviewScreenMovesItsOneCurrentLocationMarker() throws Exception {
        // auditStatus 0 on station 102 before login puts row 0 in the under-review state. Its
        // check row opens LocationCheckingActivity instead of the refused screen.
        for (JsonElement s : station.server.store.get("stations")) {
            if (s.getAsJsonObject().get("id").getAsString().equals("102")) {
                s.getAsJsonObject().addProperty("auditStatus", "0");
            }
        }
        row(secondLevelStations(), 0).findViewById(R.id.ll_secjxs_check).performClick();
        assertEquals(1, StationServerRule.locatedMarkers(StationServerRule.next(LocationCheckingActivity.class)));
    }
}
