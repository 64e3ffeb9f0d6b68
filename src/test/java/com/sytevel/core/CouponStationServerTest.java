/*
 * Drives coupon grants and redemptions against StationServerRule's server, both through AppAction
 * and HttpApi and through the coupon screens. Each test logs in first and keeps the token and the
 * AppAction. The result helper turns any callback into text: "ok" plus JSON, or the code and
 * message. The tests check quantities, refusal messages, car types and the black list, and one
 * test follows a typed VIN through grant, confirmation and two redemptions, reading the balance on
 * screen.
 */
package com.sytevel.core;

import static org.junit.Assert.assertEquals;
import static testsupport.StationServerRule.call;


import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.infrastructure.activity.BaseActivity;
import com.infrastructure.net.ApiResponse;
import com.sytevel.model.CarBlackInfoData;
import com.sytevel.model.GrantCarTypeListData;
import com.sytevel.model.QueryBox;
import com.welvivik.coupon.scan.CouponConfirmActivity;
import com.welvivik.coupon.scan.CouponExchangeActivity;
import com.welvivik.coupon.scan.CouponPayActivity;
import com.welvivik.coupon.scan.CouponVINInputActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.mvp.model.HttpApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.StationServerRule;

/** Coupons at the station through the app's AppAction and HttpApi: a grant to a car, its redemption, the records, car types and black list. */
@RunWith(RobolectricTestRunner.class)
public class CouponStationServerTest {

    /**
     * The rule supplies the station server and its store, which one test reads directly.
     */
    @Rule
    public StationServerRule station = new StationServerRule();
    private BaseActivity main;
    private String token;
    private AppAction action;

    @Before
    public void logIn() throws Exception {
        // The login uses the release radio button; the token read afterwards is passed to every
        // call.
        main = (BaseActivity) StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        token = MyApplication.getMyApplication().getUserInfo().getToken();
        action = MyApplication.getMyApplication().getAppAction();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static String result(java.util.function.Consumer<ActionCallbackListener> request) throws InterruptedException {
        AtomicReference<String> out = new AtomicReference<>();
        request.accept(new ActionCallbackListener() {
            public void onSuccess(Object data) { out.set("ok " + new com.google.gson.Gson().toJson(data)); }
            public void onFailure(int errorEvent, String message) { out.set(errorEvent + " " + message); }
        });
        return StationServerRule.await(out::get);
    }

    @Test
    public void grantToACarThenRedeemItsCodeKeepsQuotaAndRecords() throws Exception {
        QueryBox box = new QueryBox();
        box.setVin("LFWSRXRJ8K1A00002");
        String offered = result(cb -> action.grantScanCode(token, "101", box, cb));
        // The JSON-encoded code string comes back as ok "CODE"; substring(3) drops "ok " and the
        // quotes are removed, leaving the bare code for the later calls.
        String code = result(cb -> action.grantConfirm(token, "A1", "101", "LFWSRXRJ8K1A00002", cb)).substring(3).replace("\"", "");
        String granted = result(cb -> action.queryGrantStationRecordList(token, "101", "A1", new QueryBox(), cb));
        String scanned = result(cb -> action.exchangeScanCode(token, "101", code, cb));
        // Two units are redeemed first and then one more, and the second attempt must be refused
        // because the balance is gone.
        String redeemed = result(cb -> action.exchangeConfirm(token, "101", code, "2", cb));
        String overdrawn = result(cb -> action.exchangeConfirm(token, "101", code, "1", cb));
        String exchanged = result(cb -> action.queryExchangeStationRecordList(token, "101", "A1", new QueryBox(), cb));

        assertEquals(true, offered.contains("\"activityId\":\"A1\"") && !offered.contains("\"A2\"") && offered.contains("\"status\":\"4\""));
        assertEquals(true, granted.contains("\"restQuantity\":\"7\"") && granted.contains("\"vin\":\"LFWSRXRJ8K1A00002\""));
        // sendQuantity is matched as a number and restQuantity as a string, in the JSON the data
        // serializes to.
        assertEquals(true, granted.contains("\"sendQuantity\":4"));
        assertEquals(true, scanned.contains("\"remainingQuota\":\"2\""));
        assertEquals(true, redeemed.startsWith("ok"));
        assertEquals("507 剩余额度不足", overdrawn);
        // exchangeQuantity must appear both as the string "2" and as the number 2 in the records.
        assertEquals(true, exchanged.contains("\"exchangeQuantity\":\"2\"") && exchanged.contains("\"exchangeQuantity\":2,"));
    }

    @Test
    public void blackListedOrServedCarIsRefusedAndTheListsShowCarTypesAndBlackList() throws Exception {
        QueryBox box = new QueryBox();
        box.setVin("LFWSRXRJ8K1A00003");
        // Status "7" is expected for the car with VIN ending 00003.
        assertEquals(true, result(cb -> action.grantScanCode(token, "101", box, cb)).contains("\"status\":\"7\""));
        assertEquals("507 该车辆在黑名单中", result(cb -> action.grantConfirm(token, "A1", "101", "LFWSRXRJ8K1A00003", cb)));
        // The VIN ending 00001 is refused as already served, while the one ending 00003 is refused
        // as black-listed.
        assertEquals("507 该车已领取过", result(cb -> action.grantConfirm(token, "A1", "101", "LFWSRXRJ8K1A00001", cb)));
        ApiResponse<GrantCarTypeListData> types = call(cb -> HttpApi.queryGrantCarInfoList(main, cb, "A1", "20", "1", token));
        ApiResponse<CarBlackInfoData> black = call(cb -> HttpApi.carBlackList(main, cb, token, "A1", "20", "1"));

        assertEquals(2, types.getData().getList().size());
        // The chassis number matches the last seven characters of the VIN refused above.
        assertEquals("1A00003", black.getData().getList().get(0).getChassisNum());
    }

    /** Types the customer's consumer code into the redeem screen and opens the exchange screen it starts. */
    private static CouponExchangeActivity exchangeScreen(String code) throws InterruptedException {
        // The "coupon_exchange" flag makes the VIN input screen go to the exchange screen; the
        // grant test below passes "coupon_pay" instead.
        CouponVINInputActivity input = StationServerRule.open(CouponVINInputActivity.class, new Intent().putExtra("flag", "coupon_exchange"));
        ((EditText) input.findViewById(R.id.et_vin)).setText(code);
        input.findViewById(R.id.btn_vinLogin).performClick();
        return StationServerRule.next(CouponExchangeActivity.class);
    }

    private static String balance(CouponExchangeActivity exchange) {
        return ((android.widget.TextView) exchange.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void typedVinOfACarInRangeGetsTheGrantWhoseCodeIsRedeemed() throws Exception {
        // With "coupon_pay", confirming the typed VIN opens the pay screen.
        CouponVINInputActivity input = StationServerRule.open(CouponVINInputActivity.class, new Intent().putExtra("flag", "coupon_pay"));
        ((EditText) input.findViewById(R.id.et_vin)).setText("LFWSRXRJ8K1A00002");
        input.findViewById(R.id.btn_vinLogin).performClick();
        CouponPayActivity pay = StationServerRule.next(CouponPayActivity.class);
        ListView list = ((PullToRefreshListView) pay.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Position getHeaderViewsCount() skips the pull-to-refresh headers and gives the first
        // grant row; a null convertView makes the adapter build a fresh row.
        Button grant = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.btn_confirm);
        assertEquals("发放数量2次，确认发放", grant.getText().toString());

        grant.performClick();

        Intent answer = StationServerRule.started(CouponConfirmActivity.class);
        assertEquals("恭喜，优惠券发放成功！", answer.getStringExtra("message"));
        // Index 1 of the server's grantRecords must now hold this VIN.
        assertEquals("LFWSRXRJ8K1A00002", station.server.store.get("grantRecords").get(1).getAsJsonObject().get("vin").getAsString());

        // the code the customer got is taken by the redeem screen, and a redemption lowers its balance
        String code = StationServerRule.field(station.server, "consumerCodes", "vin", "LFWSRXRJ8K1A00002", "consumerCode");
        CouponExchangeActivity exchange = exchangeScreen(code);
        assertEquals("客户优惠券余额：2次", balance(exchange));
        exchange.findViewById(R.id.btn_confirm).performClick();
        assertEquals("恭喜，优惠券兑换成功！", StationServerRule.started(CouponConfirmActivity.class).getStringExtra("message"));
        // The balance drops from 2 to 1 after one redemption; reopening the exchange screen reads
        // it again from the server.
        assertEquals("客户优惠券余额：1次", balance(exchangeScreen(code)));
    }
}
