package boxstub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privobex.fawjf.sdk.helper.CarBoxProtocolUpgradeHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import testsupport.BoxSession;
import testsupport.PlatformServers;

/** The box's protocol configuration library: the newer one that the platform offers downloads on "update now" and is installed. */
@RunWith(RobolectricTestRunner.class)
public class ConfigLibraryUpdateBoxTest {
    @Rule
    public ExternalResource platform = PlatformServers.rule();

    @After
    public void end() throws Exception {
        BoxSession.end();
    }

    @Test
    public void offeredLibraryDownloadsAndInstalls() throws Exception {
        Activity main = BoxSession.start();
        File library = new File(main.getFilesDir(), "carbox.db");
        byte[] shipped = library.exists() ? Files.readAllBytes(library.toPath()) : null;
        // the check that the SDK's actions make before they start
        new CarBoxProtocolUpgradeHelper(main).checkUpdate(result -> { });
        BoxSession.waitFor(() -> BoxSession.dialog().contains("协议配置库"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BoxSession.waitFor(() -> "配置下载完成".equals(ShadowToast.getTextOfLatestToast()));

        // the box's configuration library, as the app installed it
        SQLiteDatabase db = SQLiteDatabase.openDatabase(library.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor config = db.rawQuery("select value from config where code = 'version'", null);
        assertTrue(config.moveToNext());
        assertEquals("2.3.0", config.getString(0));
        db.close();
        // the box library of later tests reads what was there
        if (shipped != null) Files.write(library.toPath(), shipped);
        else library.delete();
    }
}
