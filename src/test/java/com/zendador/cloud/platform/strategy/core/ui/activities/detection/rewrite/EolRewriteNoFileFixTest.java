/*
 * On the EOL rewrite page of a connected EDC17 box, starts a write with no file chosen and expects
 * a no-file tip. It then hands the page a file through the picker's result, starts again, and
 * expects success and the file's value on the box. Both starts go through a real touch, so the
 * second one works only if the button takes touches again after the tip.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welvivik.fax.station.R;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.strategy.core.tools.FilePickerHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import testsupport.BoxSession;

/** 开始刷写 with no file shows its tip and gives the button back: a file chosen after it is written. */
@RunWith(RobolectricTestRunner.class)
public class EolRewriteNoFileFixTest {

    @After
    public void end() throws Exception {
        BoxSession.end();
    }

    @Test
    public void afterTheNoFileTipAChosenFileIsWritten() throws Exception {
        Activity page = BoxSession.route(BoxSession.next(BoxSession.connect(BoxSession.start(), 1, "EDC17")), "detection$rewrite$eol_remote");
        BoxSession.settle();
        tap(page.findViewById(R.id.eol_rewrite_button));
        BoxSession.settle();
        assertTrue(BoxSession.dialog(), BoxSession.dialog().contains("没有EOL文件"));
        ShadowDialog.getLatestDialog().dismiss();

        File eol = new File(FilePickerHelper.getRootDir(), "EDC17_idle.eol");
        Files.write(eol.toPath(), "EDC17\n1=75\n".getBytes(StandardCharsets.UTF_8));
        page.findViewById(R.id.eol_rewrite_file_select_imageView).performClick();
        // The picker itself never runs: the intent it was started with is answered directly with
        // RESULT_OK and a "paths" list holding the file.
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", new ArrayList<>(Collections.singletonList(eol.getPath()))));
        BoxSession.settle();
        tap(page.findViewById(R.id.eol_rewrite_button));
        BoxSession.confirm();
        BoxSession.waitFor(() -> BoxSession.dialog().contains("Successful"));

        assertTrue(BoxSession.dialog(), BoxSession.dialog().contains("Successful"));
        assertEquals("75", CarBoxManager.getInstance().getIniInfoAction().readIniInfo().execute().infos.get(0).value);
    }

    /**
     * Sends a down and an up at the view's centre through its root view, so a disabled or covered
     * button gets no click, unlike with performClick; pending work then runs.
     */
    private static void tap(View view) {
        Rect r = new Rect();
        // Returns false when no part of the view is on screen, which fails the test at once.
        assertTrue("not on the screen", view.getGlobalVisibleRect(r));
        long t = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        BoxSession.idle();
    }
}
