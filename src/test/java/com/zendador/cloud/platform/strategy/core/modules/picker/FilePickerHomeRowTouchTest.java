/*
 * Opens the EOL rewrite page of a connected EDC17 box and makes sure a folder named eol77 exists
 * under the picker's root. It then opens the picker and sends a real touch to the row labelled as
 * the default entry. The picker should then show the root's path and list eol77.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.tools.FilePickerHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import testsupport.BoxSession;

/** The EOL page's file choice opens the picker; a touch on its first page's 默认 row enters that folder. */
@RunWith(RobolectricTestRunner.class)
public class FilePickerHomeRowTouchTest {

    @After
    public void end() throws Exception {
        BoxSession.end();
    }

    @Test
    public void aTouchOnTheDefaultRowOpensItsFolder() throws Exception {
        Activity page = BoxSession.route(BoxSession.next(BoxSession.connect(BoxSession.start(), 1, "EDC17")), "detection$rewrite$eol_remote");
        BoxSession.settle();
        File folder = new File(FilePickerHelper.getRootDir(), "eol77");
        // Passes if the folder already exists or is created now.
        assertTrue(folder.isDirectory() || folder.mkdirs());
        page.findViewById(R.id.eol_rewrite_file_select_imageView).performClick();
        Activity picker = BoxSession.next(page);

        // a finger on the row's text, as the first page shows it
        ArrayList<View> rows = new ArrayList<>();
        BoxSession.waitFor(() -> {
            // Searches the whole window for views showing the label; this is polled because the
            // picker's first page fills in after it starts.
            picker.getWindow().getDecorView().findViewsWithText(rows, picker.getString(R.string.file_picker_label_defual), View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty();
        });
        Rect r = new Rect();
        // The row's on-screen rectangle; a row outside the visible area returns false and fails
        // here.
        assertTrue("no 默认 row on the screen", rows.get(0).getGlobalVisibleRect(r));
        long t = SystemClock.uptimeMillis();
        View window = picker.getWindow().getDecorView();
        // A down and then an up at the centre, 50 ms apart, are dispatched from the decor view, so
        // the touch is hit-tested through the layout instead of calling the row's click directly.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        // Runs what the touch posted to the main thread before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        // the folder's path above its list, and its content
        assertEquals(FilePickerHelper.getRootDir().getAbsolutePath(), ((TextView) picker.findViewById(R.id.file_picker_path_textView)).getText().toString());
        StringBuilder listed = new StringBuilder();
        for (View row : BoxSession.items(picker.findViewById(R.id.recycler_view))) listed.append(BoxSession.shown(row));
        assertTrue(listed.toString(), listed.toString().contains("eol77"));
    }
}
