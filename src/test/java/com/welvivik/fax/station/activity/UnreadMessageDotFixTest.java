package com.welvivik.fax.station.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentTabHost;

import com.common.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.mvp.entry.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import testsupport.LocalHttpServer;

/** The unread-message dots: the personal centre's and the last tab's, in both station modes. */
@RunWith(RobolectricTestRunner.class)
public class UnreadMessageDotFixTest {
    private LocalHttpServer server;
    private String proxyHost;
    private String proxyPort;

    @Before
    public void startServer() throws Exception {
        // the other requests of the screens are refused with a message
        server = new LocalHttpServer().reply("{\"resultCode\":400,\"message\":\"refused\"}");
        // the requests' fixed host is reached through this machine; the run's own proxy setting is put back after
        proxyHost = System.getProperty("http.proxyHost");
        proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stop() {
        restore("http.proxyHost", proxyHost);
        restore("http.proxyPort", proxyPort);
        server.close();
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private void serveUnreadCount(String count) {
        server.route("/api/qingqi/servicestation/getStationUnreadMessageCnt",
                ("{\"resultCode\":200,\"data\":{\"cnt\":\"" + count + "\"}}").getBytes(StandardCharsets.UTF_8));
    }

    private static MainActivity openMain(String loginType) {
        MyApplication app = MyApplication.getMyApplication();
        PreferenceUtils.setPrefString(app, "LoginType", loginType);
        app.setUserInfo("u1", new Gson().fromJson("{\"accountId\":\"A-9\",\"accountName\":\"张三\",\"roleCode\":\"1\",\"token\":\"T-9\"}", UserInfo.class));
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static View tabDot(MainActivity main, int index) {
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        return tabs.getTabWidget().getChildTabViewAt(index).findViewById(R.id.iv_message);
    }

    @Test
    public void personalCentreShowsItsDotForOneUnreadMessage() throws Exception {
        serveUnreadCount("1");
        MainActivity main = openMain("release");
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        View centre = main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getView();
        // the main screen and the personal centre each ask once; then their answers are handled
        waitFor(() -> server.requests("getStationUnreadMessageCnt").size() >= 2);
        long settled = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > settled);

        assertEquals(View.VISIBLE, centre.findViewById(R.id.iv_message).getVisibility());
        assertEquals(View.VISIBLE, tabDot(main, 4).getVisibility());
    }

    @Test
    public void societyModeHidesTheDotOnItsLastTabWhenAllIsRead() throws Exception {
        serveUnreadCount("0");
        MainActivity main = openMain("society");
        waitFor(() -> tabDot(main, 2).getVisibility() == View.GONE);

        assertEquals(View.GONE, tabDot(main, 2).getVisibility());
    }
}
