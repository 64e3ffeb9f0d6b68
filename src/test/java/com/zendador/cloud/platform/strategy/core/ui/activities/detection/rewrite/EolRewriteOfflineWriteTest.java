/*
 * Opens the local write page from the flash home of a connected EDC17 box, hands it an EOL file
 * through the picker's result and writes that same file twice on the same page. Each write must
 * end with the button enabled, its 开始刷写 label shown and a success result. After both writes, the
 * box's first item must read the file's 90.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welvivik.fax.station.R;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.strategy.core.tools.FilePickerHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import testsupport.BoxSession;

/** The offline EOL page (本地刷写 on the flash home): each write of the chosen file on one page ends in its result and gives the button back. */
@RunWith(RobolectricTestRunner.class)
public class EolRewriteOfflineWriteTest {

    @After
    public void end() throws Exception {
        BoxSession.end();
    }

    @Test
    public void twoWritesOfTheSameFileOnThePageEachEndInTheResult() throws Exception {
        Activity home = BoxSession.route(BoxSession.next(BoxSession.connect(BoxSession.start(), 1, "EDC17")), "brush_writing_home");
        // Clicks the menu button of the row whose text contains 本地刷写.
        for (View item : BoxSession.items(home.findViewById(R.id.rv_write))) {
            if (BoxSession.shown(item).contains("本地刷写")) item.findViewById(R.id.bt_menu).performClick();
        }
        Activity page = BoxSession.next(home);
        BoxSession.settle();

        // the technician's EOL file for the engine ECU (its model, then the items it sets), as the picker hands it back
        File eol = new File(FilePickerHelper.getRootDir(), "EDC17_idle.eol");
        Files.write(eol.toPath(), "EDC17\n1=90\n3=650\n".getBytes(StandardCharsets.UTF_8));
        page.findViewById(R.id.eol_rewrite_offline_file_select_imageView).performClick();
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        // The picker's intent is answered directly with RESULT_OK and the one path under "paths".
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", new ArrayList<>(Collections.singletonList(eol.getPath()))));
        BoxSession.settle();

        View button = page.findViewById(R.id.eol_rewrite_offline_rewrite_button);
        for (int write = 1; write <= 2; write++) {
            button.performClick();
            BoxSession.idle();
            // The confirm after the click answers the prompt the write raises.
            BoxSession.confirm();
            // The button becoming enabled again is taken as the end of the write.
            BoxSession.waitFor(button::isEnabled);
            String shown = BoxSession.shown(page);
            // The write number leads the message, so a failure tells which pass broke.
            assertTrue(write + ": " + shown, button.isEnabled() && shown.contains("开始刷写") && shown.contains("Successful"));
        }
        assertEquals("90", CarBoxManager.getInstance().getIniInfoAction().readIniInfo().execute().infos.get(0).value);
    }
}
