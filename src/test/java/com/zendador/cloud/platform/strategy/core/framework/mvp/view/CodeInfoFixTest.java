/*
 * Drives the code-info screen of a connected EDC17 box. A value typed into a row is written and
 * then read back from the box. A code file whose count line is not a number is turned down twice:
 * the screen's presenter leaves the rows as they were, and YQImportExportTools throws. Both screen
 * tests reach the page the same way, and the box session is ended after every test.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.privobex.fawjf.ids.utils.YQImportExportTools;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.widget.CodeParameterFormView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import testsupport.BoxSession;

/** Injector codes typed on the code screen are written to the ECU. */
@RunWith(RobolectricTestRunner.class)
public class CodeInfoFixTest {

    @After
    public void end() throws Exception {
        // Runs after every test, whether it passed or failed.
        BoxSession.end();
    }

    @Test
    public void typedCodeIsWrittenAndReadBack() throws Exception {
        // The nested calls run innermost first: start, connect with 1 and "EDC17", next, then
        // route to the code_info page.
        Activity screen = BoxSession.route(BoxSession.next(BoxSession.connect(BoxSession.start(), 1, "EDC17")), "detection$diagnosis$code_info");
        ListView rows = screen.findViewById(R.id.qr_iqa_ListView);
        // the rows are laid out with the screen's next frame
        BoxSession.waitFor(() -> {
            // Each poll advances the main looper by a second, so posted layout work runs before
            // the child count is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The edit below uses row index 1, so at least two rows must exist.
            return rows.getChildCount() > 1;
        });
        ((CodeParameterFormView) rows.getChildAt(1).findViewById(R.id.code_info_value_formView)).getTextView().setText("ABCDEF123456");
        BoxSession.fragment(((FragmentActivity) screen).getSupportFragmentManager(), DefaultCodeInfoFragment.class).writeIniInfo();
        // the write asks for the vehicle's condition first
        BoxSession.confirm();
        // Polls a fresh read from the box until the typed value arrives, because the write is not
        // taken as done when confirm returns; row 1 on screen is expected to match infos.get(1)
        // there.
        BoxSession.waitFor(() -> "ABCDEF123456".equals(CarBoxManager.getInstance().getCodeInfoAction().readCodeInfo().execute().infos.get(1).value));

        assertEquals("ABCDEF123456", CarBoxManager.getInstance().getCodeInfoAction().readCodeInfo().execute().infos.get(1).value);
    }

    @Test
    public void codeFileWithABadCountLineLeavesTheCodesShown() throws Exception {
        Activity screen = BoxSession.route(BoxSession.next(BoxSession.connect(BoxSession.start(), 1, "EDC17")), "detection$diagnosis$code_info");
        ListView rows = screen.findViewById(R.id.qr_iqa_ListView);
        BoxSession.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return rows.getChildCount() > 1;
        });
        // Snapshot of the rows' text before the import, compared with the text after it.
        String shown = BoxSession.shown(rows);
        // the file's first line is the EDC17's style (8, Bosch), its count line no number
        File file = File.createTempFile("codes", ".txt");
        Files.write(file.toPath(), "8\nabc\n".getBytes());
        BoxSession.fragment(((FragmentActivity) screen).getSupportFragmentManager(), DefaultCodeInfoFragment.class).getPresenter().importCodeInfo(file);
        // Lets any work the import posted run before the rows are read again.
        BoxSession.settle();

        assertEquals(shown, BoxSession.shown(rows));
    }

    /** The same file through YQImportExportTools: the count line that is no number is reported as a format error. */
    @Test(expected = YQImportExportTools.ImportException.class)
    public void vciCodeFileWithABadCountLineIsAFormatError() throws Exception {
        BoxSession.start();
        File file = File.createTempFile("codes", ".txt");
        // Same bytes as in the screen test, so both import paths get identical input.
        Files.write(file.toPath(), "8\nabc\n".getBytes());
        YQImportExportTools.getInstance().importCodeInfo(RuntimeEnvironment.getApplication(), file);
    }
}
