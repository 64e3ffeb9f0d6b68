package com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welvivik.fax.station.R;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.IniInfoJsonResult;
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

/** The technician's own write on the EOL rewrite page (远程刷写): its progress and the box's report of its end show, and the box holds the file's values; a second write of the same file on the page ends as the first. */
@RunWith(RobolectricTestRunner.class)
public class EolRewriteWriteTest {

    @After
    public void end() throws Exception {
        BoxSession.useData(null);
        BoxSession.end();
    }

    @Test
    public void aWriteShowsItsProgressAndWritesTheBox() throws Exception {
        Activity page = pageWithAFile();

        page.findViewById(R.id.eol_rewrite_button).performClick();
        BoxSession.idle();
        BoxSession.confirm();
        BoxSession.settle();

        // the write's progress (posted on the writing thread) and the box's report of its end, which gives the button back
        String shown = BoxSession.shown(page);
        assertTrue(shown, shown.contains("Check eol file...\n") && shown.contains("(100/100)") && shown.contains("开始刷写"));
        assertTrue(BoxSession.dialog(), BoxSession.dialog().contains("Successful"));
        IniInfoJsonResult ini = CarBoxManager.getInstance().getIniInfoAction().readIniInfo().execute();
        assertEquals("80", ini.infos.get(0).value);
        assertEquals("700", ini.infos.get(2).value);
    }

    @Test
    public void aSecondWriteOfTheSameFileOnThePageEndsAsTheFirst() throws Exception {
        Activity page = pageWithAFile();
        View button = page.findViewById(R.id.eol_rewrite_button);
        for (int write = 1; write <= 2; write++) {
            button.performClick();
            BoxSession.idle();
            BoxSession.confirm();
            BoxSession.waitFor(() -> BoxSession.dialog().contains("Successful"));
            assertTrue(write + ": " + BoxSession.dialog(), BoxSession.dialog().contains("Successful"));
            assertTrue(write + ": " + BoxSession.shown(button), button.isEnabled() && BoxSession.shown(button).contains("开始刷写"));
            BoxSession.confirm();
        }
    }

    /** The EOL rewrite page of a box whose engine ECU offers it, with the technician's EOL file chosen. */
    private static Activity pageWithAFile() throws Exception {
        Activity main = BoxSession.start();
        // a box whose engine ECU offers the remote rewrite besides its diagnosis
        File data = File.createTempFile("carbox", ".json");
        Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/carbox-stub.json").toPath()), StandardCharsets.UTF_8)
                .replace("qrIqa,dpf\"", "qrIqa,dpf,eolRemote\"").getBytes(StandardCharsets.UTF_8));
        BoxSession.useData(data.getPath());
        Activity menu = BoxSession.next(BoxSession.connect(main, 1, "EDC17"));
        BoxSession.settle();
        BoxSession.awaitActionGap();
        for (View item : BoxSession.items(menu.findViewById(R.id.menu_recycleView))) {
            if (BoxSession.shown(item).contains("远程刷写")) item.findViewById(R.id.item_content).performClick();
        }
        BoxSession.settle();
        Activity page = BoxSession.next(menu);
        BoxSession.settle();

        // the technician's EOL file for the engine ECU (its model, then the items it sets), as the picker hands it back
        File eol = new File(FilePickerHelper.getRootDir(), "EDC17_speed.eol");
        Files.write(eol.toPath(), "EDC17\n1=80\n3=700\n".getBytes(StandardCharsets.UTF_8));
        page.findViewById(R.id.eol_rewrite_file_select_imageView).performClick();
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", new ArrayList<>(Collections.singletonList(eol.getPath()))));
        BoxSession.settle();
        return page;
    }
}
