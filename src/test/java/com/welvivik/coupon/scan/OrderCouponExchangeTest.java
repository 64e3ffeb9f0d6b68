/*
 * Tests of the coupon exchange for order WO20260014, run against the StationServerRule's server
 * after a real login. The exchangeScreen helper walks the flow in its required order: the details'
 * coupon button, the permission screen, the capture screen switched to manual input, the typed
 * code, and finally the exchange screen. The first test confirms an exchange, then reopens the
 * details and the coupon, expecting the server to have kept the change. The balance goes from 2 to
 * 1 and the order shows 核销成功. The second test checks the count field's add and decrease buttons on
 * an emptied field.
 */
package com.welvivik.coupon.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

/** The coupon of an order in repair that offers 优惠券, exchanged from its details through the scanner's manual input. */
@RunWith(RobolectricTestRunner.class)
public class OrderCouponExchangeTest {

    /**
     * Each test has its own rule instance; the helpers reach it through StationServerRule's static
     * methods.
     */
    @Rule
    public StationServerRule station = new StationServerRule();

    /** The order's details, opened from the 维修中 list. */
    private static NewWorkOrderDetails details(Activity main) throws InterruptedException {
        // Looks the order up by its number in the 维修中 group of the main screen, then opens it as
        // NewWorkOrderDetails.
        return WorkOrderJobsStationServerTest.openRow(WorkOrderJobsStationServerTest.group(main, "维修中"), "WO20260014", NewWorkOrderDetails.class);
    }

    /** Taps the details' 优惠券, the scanner's manual input, and types the customer's code: the exchange screen it opens. */
    private static CouponExchangeActivity exchangeScreen(NewWorkOrderDetails details, String code) throws InterruptedException {
        View coupon = details.findViewById(R.id.btn_coupon);
        // The coupon button is clicked only after it becomes visible, since clicking it while
        // hidden would not start the flow.
        StationServerRule.await(() -> coupon.getVisibility() == View.VISIBLE);
        coupon.performClick();
        // Each next call takes the screen the previous step started, so these calls must keep this
        // order.
        StationServerRule.next(PermissionActivity.class);
        // dealVin leaves the camera capture for the manual code entry screen.
        StationServerRule.next(CouponCaptureActivity.class).dealVin();
        CouponVINInputActivity input = StationServerRule.next(CouponVINInputActivity.class);
        ((EditText) input.findViewById(R.id.et_vin)).setText(code);
        // Submitting the typed code is what starts the exchange screen returned below.
        input.findViewById(R.id.btn_vinLogin).performClick();
        return StationServerRule.next(CouponExchangeActivity.class);
    }

    private static String balance(CouponExchangeActivity exchange) {
        // The remaining balance is read as shown text, so the comparisons are against strings such
        // as "2".
        return ((TextView) exchange.findViewById(R.id.tv_coupon_surplus_value)).getText().toString();
    }

    @Test
    public void orderCouponIsExchangedAndTheBalanceAndOrderShowIt() throws Exception {
        // Camera permission is granted up front, so the permission screen opened during the flow
        // does not stop at a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        CouponExchangeActivity exchange = exchangeScreen(details(main), "8800000000000001");
        // The server's data starts this coupon at a balance of 2.
        assertEquals("2", balance(exchange));

        exchange.findViewById(R.id.btn_confirm).performClick();

        assertEquals("恭喜，优惠券兑换成功！", StationServerRule.started(CouponConfirmActivity.class).getStringExtra("message"));
        // The details are opened again from the list, so they reload from the server instead of
        // showing the earlier copy.
        NewWorkOrderDetails details = details(main);
        StationServerRule.await(() -> StationServerRule.texts(details.findViewById(R.id.ll_service)).contains("核销成功"));
        // The same code scanned again now shows 1, proving the confirmed exchange used up one unit
        // on the server.
        assertEquals("1", balance(exchangeScreen(details, "8800000000000001")));
    }

    @Test
    public void clearedCountStepsBackToOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        CouponExchangeActivity exchange = exchangeScreen(details(main), "8800000000000001");
        EditText count = exchange.findViewById(R.id.et_count);

        // With the field emptied, pressing add still leaves "1", and the same holds for decrease
        // below: neither button fails on an empty field.
        count.setText("");
        exchange.findViewById(R.id.tv_add).performClick();
        assertEquals("1", count.getText().toString());
        count.setText("");
        exchange.findViewById(R.id.tv_decrease).performClick();
        assertEquals("1", count.getText().toString());
    }
}
