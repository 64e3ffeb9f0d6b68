package com.welvivik.fax.station.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.updatelibrary.AppInfo;
import com.example.updatelibrary.UpdateDialogActivity;
import com.welvivik.fax.station.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StationServerRule;

/** The main screen's update check: the update server stand-in's newer version opens the update screen. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void newerPublishedVersionOpensTheUpdateScreen() throws Exception {
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");

        Intent update = StationServerRule.await(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(UpdateDialogActivity.class.getName()) ? next : null;
        });
        AppInfo app = (AppInfo) update.getSerializableExtra("appInfo");
        assertEquals("3.0.0 30", app.getAppVersionName() + " " + app.getAppVersionCode());
    }
}
