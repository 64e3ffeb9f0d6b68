/*
 * Runs AppUpdateManager against a LocalHttpServer that serves a JSON version list and, in one
 * test, an APK. When the listed version is 99999 the manager posts a request with the key as
 * header "ck" and shows the new-version dialog. Clicking its negative button downloads the whole
 * package, and the install is then refused with a toast, so no activity starts. When the version
 * is 0, a check ends with the up-to-date toast. The shared waitFor pumps the main looper while the
 * manager's work finishes off the test thread.
 */
package com.common.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import testsupport.LocalHttpServer;

/** Checking for an app update: a newer version is offered and downloaded, and a package not signed as this app is not installed. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerTest {

    /**
     * Advances the main looper's clock by 1600 ms so delayed posts fire, then polls for up to 20
     * s, sleeping 10 ms and idling each round. It returns quietly on timeout and leaves the
     * following assertion to fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * For example, versions(0, "x.apk") yields
     * {"status":200,"data":[{"version_no":0,"apk_path":"x.apk"}]}.
     */
    private static byte[] versions(int versionNo, String apkPath) {
        return ("{\"status\":200,\"data\":[{\"version_no\":" + versionNo + ",\"apk_path\":\"" + apkPath + "\"}]}")
                .getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void newerVersionIsDownloadedAndAnUnsignedPackageRefused() throws Exception {
        // 300 KiB whose bytes cycle through i mod 256, so the array comparison below catches a
        // truncated or reordered download.
        byte[] apk = new byte[300 * 1024];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        try (LocalHttpServer server = new LocalHttpServer()) {
            // server.url() ends with a slash, as the concatenations show, so apk_path is an
            // absolute URL to the second route.
            server.route("/update/check", versions(99999, server.url() + "pkg/station-9.apk")).route("/pkg/station-9.apk", apk);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The write permission and mounted external storage give the download somewhere to be
            // saved.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

            new AppUpdateManager(activity, server.url() + "update/check", "key-1", "station").checkUpdates(false);
            // Waits for the dialog with this title in particular, not just any dialog.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "应用有新版本了".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));

            assertTrue(server.requests.get(0), server.requests.get(0).startsWith("POST /update/check"));
            assertEquals("key-1", server.headers.get("ck"));
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("应用有新版本了", shadowOf(offer).getTitle().toString());
            // In this dialog the negative button is the one that starts the download.
            offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

            String refused = "安装包校验失败，无法安装";
            waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(refused, ShadowToast.getTextOfLatestToast());
            // The file is saved as station.apk, not under the URL's name station-9.apk.
            File saved = new File(activity.getExternalFilesDir(null), "downloadManager/station.apk");
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
            // The latest dialog is the download's progress dialog, and it ends at 100.
            assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
            // No activity was started, so no installer was launched for the refused package.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void manualCheckSaysWhenTheAppIsUpToDate() throws Exception {
        try (LocalHttpServer server = new LocalHttpServer()) {
            // Version 0 is offered, and only the check route exists, so "x.apk" is never fetched.
            server.route("/update/check", versions(0, "x.apk"));
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            new AppUpdateManager(activity, server.url() + "update/check", "key-1", "station").checkUpdates(false);
            String upToDate = "当前已经是最新的版本，不用升级";
            waitFor(() -> upToDate.equals(ShadowToast.getTextOfLatestToast()));

            assertEquals(upToDate, ShadowToast.getTextOfLatestToast());
        }
    }
}
