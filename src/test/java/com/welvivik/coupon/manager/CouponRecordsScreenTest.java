/*
 * Robolectric tests that build the coupon detail screen straight from an Intent, carrying a
 * Gson-parsed Grant and a grant type, for a user set into the application without any login flow.
 * The first test reads the title and first instruction of an exchange coupon. The second test
 * points the static record-list address at a LocalHttpServer that returns one canned record. It
 * clicks the title bar's right text, builds the history screen from the intent Robolectric
 * recorded, and polls the main looper until the list holds a data row. The address is saved and
 * restored around the test, because it is process-wide state.
 */
package com.welvivik.coupon.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sytevel.Configuration;
import com.sytevel.model.Grant;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.mvp.entry.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.LocalHttpServer;

/** A coupon's detail screen opens with its grant instructions, and its record button lists the grants made, one row each. */
@RunWith(RobolectricTestRunner.class)
public class CouponRecordsScreenTest {

    /**
     * Runs before each test, so every screen built here finds account S-7 with token T-7 already
     * in the application.
     */
    @Before
    public void signIn() {
        MyApplication.getMyApplication().setUserInfo("S-7",
                new Gson().fromJson("{\"accountId\":\"S-7\",\"token\":\"T-7\"}", UserInfo.class));
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are filled when it
     * returns. Every grant here has activityId A-1, which the records request is later checked to
     * carry.
     */
    private static CouponDetailActivity detail(String grantType) {
        Grant grant = new Gson().fromJson("{\"activityId\":\"A-1\",\"title\":\"保养八折券\",\"isInfinite\":\"0\",\"unit\":\"张\",\"voucherType\":\"2\"}", Grant.class);
        Intent intent = new Intent().putExtra("grant", grant).putExtra("grantType", grantType);
        return Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
    }

    @Test
    public void exchangeCouponDetailOpensWithItsInstruction() {
        CouponDetailActivity screen = detail("exchange");

        assertEquals("保养八折券", ((TextView) screen.findViewById(R.id.item_title)).getText().toString());
        assertEquals("优惠券须在有效期内使用", ((TextView) screen.findViewById(R.id.tv_grant_instruction1)).getText().toString());
    }

    @Test
    public void payRecordsListOneRowPerGrant() throws Exception {
        // Configuration.queryGrantStationRecordList is static, so without the restore in finally
        // later tests in the same JVM would keep calling this closed server.
        String saved = Configuration.queryGrantStationRecordList;
        try (LocalHttpServer server = new LocalHttpServer()) {
            // The reply holds a single list entry, so exactly one data row is expected, and its
            // fields are the ones asserted below.
            server.reply("{\"resultCode\":200,\"data\":{\"sendQuantity\":2,\"unit\":\"张\",\"list\":["
                    + "{\"sendTime\":\"2026-05-01 10:00\",\"singleQuantity\":\"2\",\"unit\":\"张\",\"vin\":\"LVIN0000000000001\"}]}}");
            // The address ends in "?", and the request that actually goes out is checked for
            // activityId=A-1.
            Configuration.queryGrantStationRecordList = server.url() + "queryGrantStationRecordList?";
            CouponDetailActivity screen = detail("pay");
            // The click only records the started Intent under Robolectric, so the next line
            // fetches it and the history screen is built by hand.
            screen.findViewById(com.welvivik.common.R.id.title_bar_right_text).performClick();
            Intent records = shadowOf(screen).getNextStartedActivity();
            ExchangeHistoryActivity history = Robolectric.buildActivity(ExchangeHistoryActivity.class, records).setup().get();

            ListView list = null;
            // The answer arrives asynchronously, so this loops for up to 20 s: it idles the main
            // looper so posted callbacks run, sleeps 10 ms between tries, and stops once the
            // adapter count exceeds its headers plus footers. With one header and no footer, that
            // needs a count of 2. On timeout, the list keeps whatever it last held.
            for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
                list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) history.findViewById(R.id.pull_refresh_list)).getRefreshableView();
                if (list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()) break;
            }
            // The assertion message lists every request received, so a missing parameter shows
            // what was sent instead.
            assertTrue(server.requests.toString(), server.requests.get(0).contains("activityId=A-1"));
            // Adapter positions count the header views first, so the first record sits at index
            // getHeaderViewsCount(), which is 1 with one header.
            View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
            assertEquals("2026-05-01 10:00", ((TextView) row.findViewById(R.id.exchangeTime)).getText().toString());
            assertEquals("2", ((TextView) row.findViewById(R.id.exchangeQuantity)).getText().toString());
            // The VIN is shown with a prefix and a full-width colon, not as the bare value from
            // the reply.
            assertEquals("VIN：LVIN0000000000001", ((TextView) row.findViewById(R.id.vin)).getText().toString());
            assertEquals("张", ((TextView) row.findViewById(R.id.unit)).getText().toString());
        } finally {
            Configuration.queryGrantStationRecordList = saved;
        }
    }
}
