/*
 * Checks the app update flow through the StationServerRule's server. The first test appends a copy
 * of the first published version with a higher code and name to the server's versions, then logs
 * in. It waits for UpdateDialogActivity to be started with that AppInfo. The second test opens the
 * fifth tab, reads the shown version, and expects the manual check to report no update.
 */
package com.welvivik.fax.station.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.example.updatelibrary.AppInfo;
import com.example.updatelibrary.UpdateDialogActivity;
import com.google.gson.JsonObject;
import com.welvivik.fax.station.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.StationServerRule;

/** The update checks against the update server stand-in: a newer version opens the update screen, none newer leaves the app's own. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void newerPublishedVersionOpensTheUpdateScreen() throws Exception {
        // deepCopy keeps the added entry independent, so changing its code and name leaves the
        // original version entry as it was.
        JsonObject newer = station.server.store.get("versions").get(0).getAsJsonObject().deepCopy();
        newer.addProperty("appVersionCode", "31");
        newer.addProperty("appVersionName", "3.1.0");
        // The entry must be in the store before login, because the wait for the update screen
        // starts as soon as the main screen is up.
        station.server.store.get("versions").add(newer);
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");

        // The lambda returns the Intent itself, so await hands it back. Other started screens
        // yield null, which keeps the wait going and drops those intents.
        Intent update = StationServerRule.await(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(UpdateDialogActivity.class.getName()) ? next : null;
        });
        AppInfo app = (AppInfo) update.getSerializableExtra("appInfo");
        assertEquals("3.1.0 31", app.getAppVersionName() + " " + app.getAppVersionCode());
    }

    /** The app is as new as the published version: the personal centre shows its version, and its check finds no update. */
    @Test
    public void personalCentreShowsTheVersionAndNoUpdate() throws Exception {
        Activity main = StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        // The fifth tab (index 4) is the personal centre in this layout.
        tabs.getTabWidget().getChildTabViewAt(4).performClick();
        // The tab switch is committed only when the main looper runs, so the looper is idled
        // before the version text is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("V3.0.0", ((TextView) main.findViewById(R.id.tv_current_version)).getText().toString());
        main.findViewById(R.id.view_update).performClick();
        // The version on the server matches the app's, so only the 暂无更新 toast is expected.
        StationServerRule.await(() -> "暂无更新".equals(ShadowToast.getTextOfLatestToast()));
    }
}
