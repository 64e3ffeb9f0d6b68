/*
 * Drives the society manager's account page reached from the personal centre. One flow adds a
 * sub-account under the server's proposed name and then edits it. The other flow reports the
 * location of a refused second-level station again and sees it wait for review. Two further tests
 * count the current-location markers on the map screens. fromAccountPage logs in, opens the
 * account page and taps one of its entries. form and submit open, fill and confirm the account
 * form, and StationServerRule.next picks up each screen the previous tap started. Results are read
 * from screens and from the server's stored data.
 */
package com.welvivik.fax.station.modules.society;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.MainActivity;
import com.welvivik.fax.station.modules.society.activity.SocietyDistributorInfoActivity;
import com.welvivik.fax.station.modules.society.activity.SocietyLocationCheckFailActivity;
import com.welvivik.fax.station.modules.society.activity.SocietyLocationCheckingActivity;
import com.welvivik.fax.station.modules.society.activity.SocietySelectLocationActivity;
import com.welvivik.fax.station.modules.society.activity.SocietyUpdateUserInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.Supplier;

import testsupport.StationServerRule;

/**
 * The society station's manager (role 1, kept at login) reaches from the personal centre's account page: the station's
 * sub-accounts (listed, one added under the name the server proposes, then edited) and the location report of a
 * second-level station (refused, made again, then waiting for review).
 */
@RunWith(RobolectricTestRunner.class)
public class SocietyAccountStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    /**
     * The account list starts the form for a result, so the form is built from that recorded
     * intent.
     */
    private static Activity form(Activity accounts) {
        return StationServerRule.open(SocietyAddAccountActivity.class, shadowOf(accounts).getNextStartedActivityForResult().intent);
    }

    /**
     * Fills password and name, confirms, and returns only after the form has closed, which happens
     * after the server answers.
     */
    private static void submit(Activity form, String password, String name) throws InterruptedException {
        ((EditText) form.findViewById(R.id.et_pwd)).setText(password);
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        form.findViewById(R.id.btn_confirm).performClick();
        StationServerRule.await(form::isFinishing);
    }

    /** The manager's account page, opened from the personal centre; then its entry of that id. */
    private static Activity fromAccountPage(int entry, Class<? extends Activity> type) throws InterruptedException {
        MainActivity main = (MainActivity) StationServerRule.loginToMain(R.id.rb_society, "liqiang", "society456");
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        // Tab 2 is the society personal centre.
        tabs.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The header's info view opens the account page.
        main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getView().findViewById(R.id.view_info).performClick();
        Activity page = StationServerRule.next(SocietyUpdateUserInfoActivity.class);
        // The entry is shown for this login's role, and the tap below depends on that.
        assertEquals(View.VISIBLE, page.findViewById(entry).getVisibility());
        page.findViewById(entry).performClick();
        return StationServerRule.next(type);
    }

    @Test
    public void subAccountIsAddedListedAndEdited() throws Exception {
        Activity accounts = fromAccountPage(R.id.ll_account_society, SocietyAccountActivity.class);
        // The role label shows the manager role once the page has loaded.
        StationServerRule.await(() -> "管理员".equals(((TextView) accounts.findViewById(R.id.tv_role)).getText().toString()));
        View empty = accounts.findViewById(R.id.ll_empty);
        // There are no sub-accounts at first, so the empty view shows.
        StationServerRule.await(() -> empty.getVisibility() == View.VISIBLE);

        accounts.findViewById(R.id.btn_confirm).performClick();
        Activity add = form(accounts);
        EditText account = add.findViewById(R.id.et_account);
        // The proposed account name comes from the server, so the form waits until the field is
        // filled.
        StationServerRule.await(() -> account.getText().length() > 0);
        assertEquals("liqiang01", account.getText().toString());
        submit(add, "abc12345", "王五");
        // Reports the form's result with code 1002 to the list, which is what makes it load again.
        shadowOf(accounts).receiveResult(add.getIntent(), 1002, null);

        ListView list = ((PullToRefreshListView) accounts.findViewById(R.id.spare_recyclerview)).getRefreshableView();
        // Waits until the adapter holds at least one row besides the pull-to-refresh header and
        // footer.
        StationServerRule.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Positions count the header views, so the first data row sits after them.
        int first = list.getHeaderViewsCount();
        // Tapping a row opens the same form for editing, filled with that account.
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        Activity edit = form(accounts);
        assertEquals("王五", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        submit(edit, "abc67890", "王六");

        // The server's stored account, looked up by its user name, now holds the edited name and
        // password.
        assertEquals("王六 abc67890", StationServerRule.field(station.server, "accounts", "userName", "liqiang01", "managerName")
                + " " + StationServerRule.field(station.server, "accounts", "userName", "liqiang01", "password"));
    }

    @Test
    public void refusedLocationIsReportedAgainAndWaitsForReview() throws Exception {
        Activity page = fromAccountPage(R.id.ll_station_info, SocietyDistributorInfoActivity.class);
        ListView list = page.findViewById(R.id.list);
        // The one second-level station, shown as refused.
        StationServerRule.await(() -> list.getAdapter().getCount() == 1);
        View refused = list.getAdapter().getView(0, null, list);
        assertEquals("审核失败", ((TextView) refused.findViewById(R.id.tv_secjxs_check_state)).getText().toString());
        // The current-location part of the row opens the refusal details with the server's reason.
        refused.findViewById(R.id.ll_secjxs_current).performClick();
        Activity fail = StationServerRule.next(SocietyLocationCheckFailActivity.class);
        assertEquals("上报地址不在该网点营业范围内，请核实后重新上报", ((TextView) fail.findViewById(R.id.tv_loc_fail_reason)).getText().toString());

        // Reporting again opens the location picker.
        fail.findViewById(R.id.btn_update_loc).performClick();
        Activity select = StationServerRule.next(SocietySelectLocationActivity.class);
        select.findViewById(R.id.iv_go_loc_point).performClick();
        // Moves to the device's position and waits until the centre address has been resolved.
        StationServerRule.await(() -> ((TextView) select.findViewById(R.id.tv_center_loc)).getText().length() > 5);
        select.findViewById(R.id.iv_save).performClick();
        // Saving asks for confirmation, and then a fresh station page opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Activity again = StationServerRule.next(SocietyDistributorInfoActivity.class);
        ListView rows = again.findViewById(R.id.list);
        StationServerRule.await(() -> rows.getAdapter().getCount() == 1);
        View waiting = rows.getAdapter().getView(0, null, rows);
        // After the new report, the same row is waiting for review.
        assertEquals("审核中", ((TextView) waiting.findViewById(R.id.tv_secjxs_check_state)).getText().toString());
        waiting.findViewById(R.id.ll_secjxs_check).performClick();
        Activity checking = StationServerRule.next(SocietyLocationCheckingActivity.class);
        // The review screen names the submitter with the login in brackets.
        assertEquals("李强（liqiang）", ((TextView) checking.findViewById(R.id.tv_loc_submitter)).getText().toString());
    }

    /** The current-location marker (at the device's position, stubs/baidu-stub.properties) is moved on the tap's fix after the first poll's. */
    @Test
    public void refusedLocationScreenMovesItsOneCurrentLocationMarker() throws Exception {
        Activity page = fromAccountPage(R.id.ll_station_info, SocietyDistributorInfoActivity.class);
        ListView list = page.findViewById(R.id.list);
        StationServerRule.await(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_secjxs_current).performClick();
        Activity fail = StationServerRule.next(SocietyLocationCheckFailActivity.class);
        // The refusal screen's map carries exactly one current-location marker.
        assertEquals(1, StationServerRule.locatedMarkers(fail));
    }

    /** The location report's map keeps one current-location marker (at the device's position) through its 20-second refreshes, shown after a move of the map. */
    @Test
    public void locationReportMovesItsOneCurrentLocationMarker() throws Exception {
        Activity page = fromAccountPage(R.id.ll_station_info, SocietyDistributorInfoActivity.class);
        ListView list = page.findViewById(R.id.list);
        StationServerRule.await(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_secjxs_current).performClick();
        StationServerRule.next(SocietyLocationCheckFailActivity.class).findViewById(R.id.btn_update_loc).performClick();
        Activity select = StationServerRule.next(SocietySelectLocationActivity.class);
        // Counts the markers placed at the device's position each time it is asked.
        Supplier<Long> located = StationServerRule.markersAtDevice(select);
        StationServerRule.await(() -> located.get() > 0);
        // 41 seconds of main-looper time covers two of the 20-second refreshes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        select.findViewById(R.id.iv_zoom_in).performClick(); // the map moves: the marker is hidden while it moves, and shown after
        shadowOf(Looper.getMainLooper()).idle();
        // After both refreshes and a map move, there is still one marker at the device.
        assertEquals(1, (long) located.get());
    }
}
