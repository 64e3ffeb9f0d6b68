/*
 * Logs in, opens the order in the "维修中" group through WorkOrderJobsStationServerTest's helpers,
 * and goes from its details screen through the permission screen to the repair screen. The kind
 * helper picks a repair kind from the title popup, and page finds that kind's fragment view by its
 * tag. After switching to the direct repair, the test says yes to extra costs, types a price on
 * the first quote row and sends it. It then waits until the yes box locks checked and the order's
 * additionalList on the server holds the quote.
 */
package com.welvivik.fax.station.activity.repair;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static testsupport.StationServerRule.started;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.workorder.NewWorkOrderDetails;
import com.welvivik.fax.station.activity.workorder.WorkOrderJobsStationServerTest;
import com.welvivik.fax.station.permission.PermissionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.StationServerRule;

/** The repair of a truckType 2 order asks whether it brings extra out-of-warranty costs, and their quote is sent and kept. */
@RunWith(RobolectricTestRunner.class)
public class RepairOfferStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void truckType2RepairTakesItsExtraCostQuote() throws Exception {
        // Every permission the repair path asks for is granted at once, so the permission screen
        // opened below can pass without prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        NewWorkOrderDetails details = WorkOrderJobsStationServerTest.openRow(WorkOrderJobsStationServerTest.group(main, "维修中"), "WO20260015", NewWorkOrderDetails.class);
        Button go = details.findViewById(R.id.btn_confirm);
        // Waits for the details record and for the button label "继续维修". A tap made before both
        // have loaded would not lead to the repair screen.
        StationServerRule.await(() -> getField(details, "info") != null && "继续维修".contentEquals(go.getText()));
        go.performClick();
        // Each screen is built from the intent the previous one started, because Robolectric only
        // records starts and does not launch them.
        StationServerRule.open(PermissionActivity.class, started(PermissionActivity.class));
        WorkRepairActivity repair = StationServerRule.open(WorkRepairActivity.class, started(WorkRepairActivity.class));

        // The change-part kind shows the same extra-cost question before the direct kind is
        // picked.
        kind(repair, R.id.tv_change);
        assertTrue(page(repair, "ChangeRepairFragment").findViewById(R.id.ro_check_yes).isShown());
        kind(repair, R.id.tv_instance);
        View page = page(repair, "InstanceRepairFragment");
        CheckBox yes = page.findViewById(R.id.ro_check_yes);
        // isShown checks only the visibility flags. getGlobalVisibleRect also requires some part
        // of the box to lie on screen.
        assertTrue(yes.isShown() && yes.getGlobalVisibleRect(new android.graphics.Rect()));
        yes.performClick();
        RecyclerView quotes = page.findViewById(R.id.ro_recycler_view2);
        // The quote row appears only after the yes tap, so the first laid-out row is awaited.
        View row = StationServerRule.await(() -> quotes.getLayoutManager().findViewByPosition(0));
        ((EditText) row.findViewById(R.id.ro_price_text)).setText("350.5");
        row.findViewById(R.id.ro_again_price_btn).performClick();

        // A disabled, checked box is taken as the sign that the quote has been sent and the answer
        // can no longer change.
        StationServerRule.await(() -> !yes.isEnabled() && yes.isChecked());
        String kept = StationServerRule.field(station.server, "workorders", "woCode", "WO20260015", "additionalList");
        assertTrue(kept, kept.contains("\"repaireType\":\"1\",\"offer\":\"350.5\",\"status\":\"1\""));
    }

    /**
     * Fragments are tagged with their class's simple name, so the tag names the kind.
     */
    private static View page(WorkRepairActivity repair, String kind) {
        return repair.getSupportFragmentManager().findFragmentByTag(kind).getView();
    }

    /** Picks the repair kind from the popup of the screen's kind title. */
    private static void kind(WorkRepairActivity repair, int id) {
        // The popup is read through its private mPopWindow field, because it is reachable only
        // through the screen.
        repair.findViewById(R.id.tv_repair_mode).performClick();
        ((PopupWindow) getField(repair, "mPopWindow")).getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
