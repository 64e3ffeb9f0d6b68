/*
 * Checks redeeming a coupon through AppAction against a local HTTP server. The static lookup and
 * confirm URLs in Configuration are pointed at the server and restored afterwards. Each call
 * reports through a listener that appends one line to results, and waitFor polls until that many
 * lines exist. A successful lookup, a 601 refusal and a failed connection to a closed port are
 * each checked by their text, and the recorded requests are checked for their query parameters.
 */
package com.sytevel.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sytevel.Configuration;
import com.sytevel.model.Grant;
import com.welvivik.fax.station.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.LocalHttpServer;

/** Redeeming a coupon at the station: the scanned code is looked up, then confirmed; failures reach the screen with their code. */
@RunWith(RobolectricTestRunner.class)
public class CouponExchangeTest {
    /**
     * Each callback appends one line here; waitFor counts lines, so the number of expected
     * callbacks gives the wait target.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * A success reads "name ok title" when the data is a Grant and "name ok data" otherwise; a
     * failure reads "name code message".
     */
    private <T> ActionCallbackListener<T> listener(String name) {
        return new ActionCallbackListener<T>() {
            public void onSuccess(T data) {
                results.add(name + " ok " + (data instanceof Grant ? ((Grant) data).getTitle() : data));
            }

            public void onFailure(int errorEvent, String message) {
                results.add(name + " " + errorEvent + " " + message);
            }
        };
    }

    /**
     * The poll ends once results holds count lines or 20 seconds pass; the assertion that follows
     * catches a timeout.
     */
    private void waitFor(int count) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; results.size() < count && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void scannedCouponIsLookedUpAndConfirmed() throws Exception {
        // Configuration's URLs are static and shared, so both are saved and restored in finally.
        String scan = Configuration.exchangeScanCode;
        String confirm = Configuration.exchangeConfirm;
        try (LocalHttpServer server = new LocalHttpServer()) {
            // The URL ends in "?" because the app appends the query parameters after it.
            Configuration.exchangeScanCode = server.url() + "preferential/exchangeScanCode?";
            Configuration.exchangeConfirm = server.url() + "preferential/exchangeConfirm?";
            AppAction action = MyApplication.getMyApplication().getAppAction();

            server.reply("{\"resultCode\":200,\"message\":\"\",\"data\":{\"title\":\"保养八折券\"}}");
            action.exchangeScanCode("T1", "S9", "C-123", listener("scan"));
            waitFor(1);
            // A resultCode other than 200 reaches onFailure with that code and message, so the
            // test expects "confirm 601 券已使用".
            server.reply("{\"resultCode\":601,\"message\":\"券已使用\"}");
            action.exchangeConfirm("T1", "S9", "C-123", "1", listener("confirm"));
            waitFor(2);

            assertEquals("[scan ok 保养八折券, confirm 601 券已使用]", results.toString());
            String lookUp = server.requests.get(0);
            // stationType=2 is not an argument of exchangeScanCode; it is added by the app, and
            // the other parameters come from the arguments "T1", "S9" and "C-123".
            assertTrue(lookUp, lookUp.startsWith("GET /preferential/exchangeScanCode?") && lookUp.contains("consumerCode=C-123")
                    && lookUp.contains("stationId=S9") && lookUp.contains("stationType=2") && lookUp.contains("token=T1"));
            // The last argument "1" must reach the server as count=1.
            assertTrue(server.requests.get(1), server.requests.get(1).contains("count=1"));
        } finally {
            Configuration.exchangeScanCode = scan;
            Configuration.exchangeConfirm = confirm;
        }
        // This runs after the server is closed. Port 1 on localhost has nothing listening, so the
        // call must fail with -1 and the connection-failure message.
        Configuration.exchangeConfirm = "http://127.0.0.1:1/closed?";
        try {
            MyApplication.getMyApplication().getAppAction().exchangeConfirm("T1", "S9", "C-123", "1", listener("offline"));
            waitFor(3);
            // The first two lines are the earlier results, so the offline line is at index 2.
            assertEquals("offline -1 连接服务器失败", results.get(2));
        } finally {
            Configuration.exchangeConfirm = confirm;
        }
    }
}
