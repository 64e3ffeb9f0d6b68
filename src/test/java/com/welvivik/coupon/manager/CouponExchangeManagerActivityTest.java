/*
 * Checks that CouponExchangeManagerActivity asks a local server for the station's coupons once per
 * state and lists the answer. The queryExchangeList URL is redirected and restored afterwards, and
 * the user set in MyApplication supplies the station id and token. The test polls until three
 * requests have been made and a filled ListView exists in the view tree. It then checks every
 * request's path and parameters, that states 0, 1 and 2 were asked for, and the first row's title.
 */
package com.welvivik.coupon.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sytevel.Configuration;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.mvp.entry.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.LocalHttpServer;

/** The coupon redemption manager: each tab asks the server for the station's coupons in its state and lists them. */
@RunWith(RobolectricTestRunner.class)
public class CouponExchangeManagerActivityTest {

    @Test
    public void tabsListTheStationsCouponsByState() throws Exception {
        // The static URL is shared with other tests, so it is restored in finally.
        String saved = Configuration.queryExchangeList;
        try (LocalHttpServer server = new LocalHttpServer()) {
            // Each tab gets this one-page answer with a single coupon.
            server.reply("{\"resultCode\":200,\"data\":{\"page_total\":1,\"list\":[{\"title\":\"保养八折券\",\"activityName\":\"春季保养\"}]}}");
            Configuration.queryExchangeList = server.url() + "preferential/queryExchangeList?";
            // The station id and token in each request come from this user: S-7 and T-7.
            UserInfo user = new Gson().fromJson("{\"accountId\":\"S-7\",\"token\":\"T-7\"}", UserInfo.class);
            MyApplication.getMyApplication().setUserInfo("station", user);

            CouponExchangeManagerActivity screen = Robolectric.buildActivity(CouponExchangeManagerActivity.class).setup().get();
            ListView first = null;
            // The loop waits for both at least three requests and a list with items, because the
            // requests and the list filling can finish in either order.
            for (long end = System.currentTimeMillis() + 20000;
                 (server.requests.size() < 3 || first == null) && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                // The view tree is searched again on every pass, since the tabs' lists only appear
                // after their data arrives.
                first = findList(screen.getWindow().getDecorView());
            }

            List<String> states = new ArrayList<>();
            for (String request : server.requests) {
                assertTrue(request, request.startsWith("GET /preferential/queryExchangeList?") && request.contains("stationId=S-7")
                        && request.contains("token=T-7") && request.contains("page_number=1"));
                // Only the single digit after "state=" is kept; a request without it would keep
                // its whole text and fail the containsAll check.
                states.add(request.replaceAll(".*state=(\\d).*", "$1"));
            }
            // containsAll ignores the order of the tabs' requests and any extra ones.
            assertTrue(states.toString(), states.containsAll(java.util.Arrays.asList("0", "1", "2")));
            // A null convertView makes the adapter build a fresh row, whose text1 shows the
            // coupon's title.
            assertEquals("保养八折券", ((TextView) first.getAdapter().getView(0, null, first).findViewById(android.R.id.text1)).getText().toString());
        } finally {
            Configuration.queryExchangeList = saved;
        }
    }

    /**
     * A depth-first search that returns the first ListView with an adapter holding at least one
     * item, or null if there is none, so a list that is still empty is not picked.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null && ((ListView) view).getAdapter().getCount() > 0) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
