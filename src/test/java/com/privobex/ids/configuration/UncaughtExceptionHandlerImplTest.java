/*
 * Checks that UncaughtExceptionHandlerImpl, set up through its Builder, becomes the default
 * uncaught-exception handler. It is fed a camera SecurityException directly, and the test checks
 * the toast text, a single crash log that holds the message, and the exact throwable reaching the
 * app's handler. The previous default handler is restored in finally, because init replaces it for
 * the whole JVM.
 */
package com.privobex.ids.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A crash: the user is told why, a crash log is kept and the app's handler hears of it. */
@RunWith(RobolectricTestRunner.class)
public class UncaughtExceptionHandlerImplTest {

    @Test
    public void crashIsToldLoggedAndHandedOn() throws Exception {
        // The default handler is global to the JVM, so it is saved here and put back in finally
        // for the tests that follow.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The crash folder sits under the app's cache dir; the check for exactly one log file
        // relies on this folder being empty before the crash.
        File folder = new File(app.getCacheDir(), "crash");
        List<Throwable> heard = new ArrayList<>();
        try {
            UncaughtExceptionHandlerImpl handler = UncaughtExceptionHandlerImpl.getInstance();
            // The app handler only records the throwable, so the test can inspect it without
            // anything exiting; Activity.class is given as the restart target.
            handler.init(new UncaughtExceptionHandlerImpl.Builder().setContext(app).setCrashFolder(folder).setDebug(true)
                    .setCrashApplicationHandler((thread, ex) -> heard.add(ex)).setRestartActivityClass(Activity.class));
            assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());

            SecurityException crash = new SecurityException("Permission Denial: requires " + Manifest.permission.CAMERA);
            // The handler is called directly on the test thread; nothing is thrown.
            handler.uncaughtException(Thread.currentThread(), crash);
            // The toast is posted to the main looper and only shows once the looper is idled.
            shadowOf(Looper.getMainLooper()).idle();

            // The exception's message names the CAMERA permission, and the toast gives the
            // camera-specific text for it.
            assertEquals("请授予应用相机权限，程序出现异常，即将退出.", ShadowToast.getTextOfLatestToast());
            File[] logs = folder.listFiles();
            assertEquals(1, logs.length);
            String log = new String(Files.readAllBytes(logs[0].toPath()));
            assertTrue(log, log.contains("Permission Denial"));
            // assertSame checks the very instance, not an equal copy.
            assertSame(crash, heard.get(0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
