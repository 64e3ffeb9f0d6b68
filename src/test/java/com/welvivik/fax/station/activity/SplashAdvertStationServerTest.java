package com.welvivik.fax.station.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.mvp.entry.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import testsupport.StationServerRule;

/** The splash's advert, asked over HTTPS: its picture shows, its time runs out into the login, a tap opens its page. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdvertStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void advertShowsCountsDownAndOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, SplashActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        MyApplication.getMyApplication().setUserInfo("", new UserInfo()); // no one logged in (an earlier test's user would log in by itself)
        SplashActivity splash = StationServerRule.open(SplashActivity.class, null);
        StationServerRule.await(() -> ReflectionHelpers.getField(splash, "advertBean"));

        ImageView picture = splash.findViewById(R.id.splash);
        for (long end = System.currentTimeMillis() + 20000; width(picture) != 90 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // the clock runs at half speed, so the 3 s of the advert outlast its picture's loading
        }
        assertEquals("90x160 null", width(picture) + "x" + ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight()
                + " " + shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        picture.performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(AdvertWebviewActivity.class.getName() + " https://iov-ec.example/app/ad/advert.html",
                page.getComponent().getClassName() + " " + page.getStringExtra("url"));
    }

    private static int width(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }
}
