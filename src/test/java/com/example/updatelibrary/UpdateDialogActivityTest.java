/*
 * Opens UpdateDialogActivity with an AppInfo parsed by Gson from JSON and passed as the "appInfo"
 * extra. The tests then drive the screen through EventBus posts, button clicks, the shadow
 * connectivity state and a LocalHttpServer. In a forced update the decline button is gone,
 * progress is shown and the update button is disabled while downloading. After the install event
 * the button reads "点击安装" and the screen stays open. An optional update finishes when declined.
 */
package com.example.updatelibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.updatelibrary.breakpoint.DownloadTask;
import com.google.gson.Gson;
import com.welvivik.fax.station.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import testsupport.LocalHttpServer;

/** The update dialog: a forced update cannot be dismissed and follows the download to the install step. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogActivityTest {

    /**
     * For tests that never serve the download, the URL points at local port 9.
     */
    private static ActivityController<UpdateDialogActivity> open(int forced) {
        return open(forced, "\"downloadUrl\":\"http://127.0.0.1:9/a.apk\"");
    }

    private static ActivityController<UpdateDialogActivity> open(int forced, String download) {
        // forced is spliced in unquoted as isNeedToForceUpdate. The escaped \n becomes a real
        // newline in updateDesc, giving two lines. download is a raw JSON fragment, so it must be
        // one or more key:value pairs with no leading comma.
        AppInfo info = new Gson().fromJson("{\"appVersionName\":\"3.2.0\",\"isNeedToForceUpdate\":" + forced
                + ",\"updateDesc\":\"修复工单上传\\n新增救援导航\"," + download + "}", AppInfo.class);
        Intent intent = new Intent().putExtra("appInfo", info);
        // setup() runs create, start and resume, so the views below already exist.
        return Robolectric.buildActivity(UpdateDialogActivity.class, intent).setup();
    }

    @Test
    public void forcedUpdateShowsTheDownloadUntilInstall() {
        UpdateDialogActivity screen = open(1).get();
        Button update = screen.findViewById(R.id.tv_update);
        // With forced set to 1, the decline button is GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no).getVisibility());
        assertEquals("版本号: 3.2.0", ((TextView) screen.findViewById(R.id.tv_versionname)).getText().toString());
        // One child view per line of updateDesc, so 2.
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.ll_updatedesc)).getChildCount());

        // Each post is followed directly by assertions, with no looper idle between them.
        EventBus.getDefault().post(new StartLoadAppEvent());
        EventBus.getDefault().post(new UploadAppProgressEvent(40));
        ProgressBar bar = screen.findViewById(R.id.pb_updateload);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        // The button stays disabled while the download runs.
        assertFalse(update.isEnabled());

        EventBus.getDefault().post(new Md5CheckFailEvent("bad md5"));
        // An MD5 failure sets the button text from the action_md5fail_download string resource.
        assertEquals(screen.getString(R.string.action_md5fail_download), update.getText().toString());
        EventBus.getDefault().post(new StartInstallAppEvent(true));
        // The install event re-enables the button with its install text.
        assertEquals("点击安装", update.getText().toString());
        assertTrue(update.isEnabled());
        // A forced update keeps the screen open.
        assertFalse(screen.isFinishing());
    }

    /** A forced update that has finished downloading installs from its button though the network is gone by then. */
    @Test
    public void downloadedForcedUpdateInstallsOffline() {
        UpdateDialogActivity screen = open(1).get();
        EventBus.getDefault().post(new StartInstallAppEvent(true));
        // The network is removed only after the install event, so the click that follows meets no
        // network.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        screen.findViewById(R.id.tv_update).performClick();

        // main screens of earlier tests may start the app's server check meanwhile
        Intent install;
        // Drains started services until a BreakpointLoadService intent appears or none are left.
        // assertNotNull fails in the latter case.
        do {
            install = shadowOf(screen).getNextStartedService();
        } while (install != null && !BreakpointLoadService.class.getName().equals(install.getComponent().getClassName()));
        assertNotNull(install);
    }

    /** A download resumed from a server that answers with the whole file, not its rest, still gives the whole file, which installs. */
    @Test
    public void resumedDownloadAnsweredWholeInstalls() throws Exception {
        // A 10-byte package; its first 4 bytes are written as the leftover partial file.
        byte[] apk = "0123456789".getBytes(StandardCharsets.UTF_8);
        Context app = RuntimeEnvironment.getApplication();
        // A connected Wi-Fi network is made the active network before the download starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        try (LocalHttpServer server = new LocalHttpServer()) {
            // The server answers every request with status 200 and the whole body, not a partial
            // 206 reply.
            server.reply(200, apk);
            // the first 4 bytes and the task that a broken-off download left
            File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app_3.2.0.apk");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), Arrays.copyOf(apk, 4));
            // The task, with breakpoint 4, is stored as JSON under key "task" in the "Breakpoint"
            // preferences. commit() writes synchronously, so it is saved before the screen opens.
            DownloadTask task = new DownloadTask(server.url() + "a.apk", file.getAbsolutePath());
            task.setBreakpoint(4);
            app.getSharedPreferences("Breakpoint", Context.MODE_PRIVATE).edit().putString("task", new Gson().toJson(task)).commit();

            // The download fragment here also carries an md5 field, so the finished file is
            // checked against it.
            UpdateDialogActivity screen = open(1, "\"downloadUrl\":\"" + server.url() + "a.apk\",\"md5\":\"781e5e245d69b566979b86e28d23f2c7\"").get();
            Button update = screen.findViewById(R.id.tv_update);
            update.performClick();
            // Polls for up to 20 s until the button shows the install text.
            for (long end = System.currentTimeMillis() + 20000; !"点击安装".contentEquals(update.getText()) && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("点击安装", update.getText().toString());
            // The file must hold the 10 bytes exactly, not 4 + 10 = 14 from appending the whole
            // reply to the leftover part.
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void optionalUpdateCanBeDeclined() {
        UpdateDialogActivity screen = open(0).get();
        // With forced set to 0 the decline button is shown, and clicking it finishes the screen.
        screen.findViewById(R.id.tv_no).performClick();
        assertTrue(screen.isFinishing());
    }
}
