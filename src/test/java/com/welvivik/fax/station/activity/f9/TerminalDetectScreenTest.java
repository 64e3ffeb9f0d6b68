/*
 * Builds the terminal detection screen with Robolectric's activity controller, pointing
 * Configuration's static detection URL at a LocalHttpServer. That server records the path and body
 * of each request. The refresh test counts requests with waitFor and uses find to reach buttons by
 * their shown text. The car-type test needs no server, because it passes its data in the intent.
 */
package com.welvivik.fax.station.activity.f9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sytevel.Configuration;
import com.sytevel.model.ProcessInfoData;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.mvp.entry.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.LocalHttpServer;

/** The terminal detection screen: its refresh button asks the server again for the car's terminal, its detail button opens the terminal status screen. */
@RunWith(RobolectricTestRunner.class)
public class TerminalDetectScreenTest {

    @Test
    public void refreshAsksAgainAndDetailOpensTheStatus() throws Exception {
        // The URL is static and shared by every test in the process, so it is saved here and put
        // back in finally, even when an assertion fails.
        String saved = Configuration.queryTerminalDetectUrl;
        try (LocalHttpServer server = new LocalHttpServer()) {
            // The reply content does not matter to the test, which checks only what the screen
            // asks for.
            server.reply("{\"resultCode\":520,\"message\":\"\"}");
            Configuration.queryTerminalDetectUrl = server.url() + "terminalDetect";
            // Sets a signed-in user with a token before the screen builds its requests.
            MyApplication.getMyApplication().setUserInfo("u1",
                    new Gson().fromJson("{\"accountId\":\"u1\",\"token\":\"T-1\"}", UserInfo.class));
            Intent intent = new Intent().putExtra("vin", "LVIN0000000000001");
            TerminalDetectActivity screen = Robolectric.buildActivity(TerminalDetectActivity.class, intent).setup().get();
            // The first request is the one the screen makes when it opens; the refresh must add a
            // second one.
            waitFor(server, 1);

            find(screen.getWindow().getDecorView(), "刷新").performClick();
            waitFor(server, 2);
            // Request index 1 is the refresh. It must go to the detection path and carry the VIN
            // from the intent.
            assertTrue(server.requests.toString(), server.requests.get(1).contains("/terminalDetect") && server.requests.get(1).contains("LVIN0000000000001"));

            find(screen.getWindow().getDecorView(), "检测详情").performClick();
            // Robolectric records started activities instead of launching them, so the intent can
            // be checked for its target and its vin extra.
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(TerminalStatusActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("LVIN0000000000001", next.getStringExtra("vin"));
        } finally {
            Configuration.queryTerminalDetectUrl = saved;
        }
    }

    /** A car type of fewer than three words is shown as it is. */
    @Test
    public void shortCarTypeIsShownAsItIs() {
        // "J6P 牵引车" has two space-separated words, which puts it in the under-three-words case.
        ProcessInfoData info = new ProcessInfoData();
        info.setDriverCab("J6P 牵引车");
        Intent intent = new Intent().putExtra("vin", "LVIN0000000000001").putExtra("processInfo", info);
        TerminalDetectActivity screen = Robolectric.buildActivity(TerminalDetectActivity.class, intent).setup().get();
        assertEquals("J6P 牵引车", ((TextView) screen.findViewById(R.id.tv_driverCab)).getText().toString());
    }

    /**
     * Sleeps 10 ms and idles the main looper on each pass, so that posted callbacks run and can
     * send further requests. It stops at the target count or after 20 s. The final assertEquals
     * then fails on a shortfall or on any extra request, and shows the recorded requests.
     */
    private static void waitFor(LocalHttpServer server, int requests) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; server.requests.size() < requests && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(server.requests.toString(), requests, server.requests.size());
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * given string, or null when there is none. contentEquals compares the String with any
     * CharSequence, including a spanned text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
