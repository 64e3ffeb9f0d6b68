/*
 * Runs UpdateManager.check against a LocalHttpServer serving one canned version list, with fresh
 * options for each check that fix the URL and the local version. Each outcome is read from what
 * the shared listener appends to shown: a version name when an update is offered, "none" when not,
 * "error" on failure. check() polls until the list grows, idling the main looper so callbacks
 * posted there run. The last step depends on the skip recorded by informSkip carrying over to the
 * next check.
 */
package com.zendador.sdk.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evvania.update.AbstractUpdateListener;
import com.evvania.update.UpdateInfo;
import com.evvania.update.UpdateManager;
import com.evvania.update.UpdateOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testsupport.LocalHttpServer;

/** Checking the diagnosis platform for a newer component: it is offered with its notes, and a skipped version is not offered again. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * The outcome of each check in order; offered keeps the last UpdateInfo shown so it can be
     * skipped later.
     */
    private final List<String> shown = new ArrayList<>();
    private UpdateInfo offered;

    private final AbstractUpdateListener listener = new AbstractUpdateListener() {
        public void onStart() { }
        public void onFinish() { }
        public void onShowNoUpdateUI() { shown.add("none"); }
        public void onShowUpdateUI(UpdateInfo info) { offered = info; shown.add(info.getVersionName()); }
        public void onShowUpdateProgressUI(UpdateInfo info, UpdateOptions options, int percentage) { }
        public void onError(Throwable throwable) { shown.add("error"); }
    };

    private static AbsUpdateOptions options(Context context, String url, String localVersion) {
        return new AbsUpdateOptions(context) {
            public String getCheckUrl() { return url; }
            public String getPostParams() { return createParams("FAW", UpdateType.values()[0]); }
            public String getOptionKey() { return "component"; }
            // The update library asks this whether the server's version name is newer than the
            // given local version.
            public boolean isNeedUpdate(int versionCode, String versionName) { return VersionTools.compareVersion(versionName, localVersion); }
            public String getFileDirectory() { return context.getCacheDir().getPath(); }
            public String getFileName() { return null; }
            public int getLocalVersionCode() { return VersionTools.parseVersion(localVersion); }
            public String getLocalVersionName() { return localVersion; }
        };
    }

    private void check(AbsUpdateOptions options) throws InterruptedException {
        // The list's size before this check; the loop below waits for it to grow.
        int before = shown.size();
        UpdateManager.getInstance().check(options, UpdateInfoEntity.class, listener);
        // Stops as soon as a callback adds an entry; if none arrives within 20 seconds it returns
        // quietly and the next assertion fails.
        for (long end = System.currentTimeMillis() + 20000; shown.size() == before && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void newerVersionIsOfferedUntilSkipped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (LocalHttpServer server = new LocalHttpServer()) {
            // Two items: the first has an empty fileName and version 9.9.9, the second is box.bin
            // at v2.10.0. The expected offer is v2.10.0, so the item without a file name is not
            // the one picked, even though its version is higher.
            server.reply("{\"result\":\"success\",\"items\":[{\"fileName\":\"\",\"num\":\"9.9.9\"},"
                    + "{\"fileName\":\"box.bin\",\"sysFile\":\"/f/box.bin\",\"num\":\"v2.10.0\",\"remark\":\"修复连接\",\"fileSize\":12,\"type\":1}]}");
            String url = server.url() + "app/version/getValid";

            // Local 2.9.3 against v2.10.0 is offered, so 10 counts above 9 (a plain text
            // comparison would put "2.10" first) and the leading v does not block the comparison.
            check(options(context, url, "2.9.3"));
            assertTrue(server.requests.get(0), server.requests.get(0).startsWith("POST /app/version/getValid customer=FAW&type="));
            assertEquals("[v2.10.0]", shown.toString());
            // The tips are the remark, a blank line and a size line; fileSize 12 shows as "12MB".
            assertEquals("修复连接\n\n更新包大小：12MB", offered.getUpdateTips());

            check(options(context, url, "2.10.0"));
            // When the local version equals the server's, nothing is offered.
            assertEquals("none", shown.get(1));

            listener.informSkip(offered);
            // Runs any main-looper work from the skip before the next check starts.
            shadowOf(Looper.getMainLooper()).idle();
            check(options(context, url, "2.9.3"));
            // The third check is back at the older local version, yet it gets "none": the skipped
            // version is not offered again.
            assertEquals("[v2.10.0, none, none]", shown.toString());
        }
    }
}
