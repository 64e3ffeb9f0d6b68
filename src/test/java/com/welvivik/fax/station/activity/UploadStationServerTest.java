/*
 * Signs in through the rule's local station server and makes sure the app's database file exists.
 * It then presses upload and confirms the mobile-data prompt. Next it waits for a second dialog
 * and for the server's appLogs entry of the account, whose file field is a file URI. The bytes
 * behind that URI must equal the local database file.
 */
package com.welvivik.fax.station.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import testsupport.StationServerRule;

/** The account's data file upload: the stand-in keeps the file whole and the address it answers is logged for the account. */
@RunWith(RobolectricTestRunner.class)
public class UploadStationServerTest {

    @Rule
    public StationServerRule station = new StationServerRule();

    @Test
    public void dataFileIsKeptAndItsAddressLogged() throws Exception {
        StationServerRule.loginToMain(R.id.rb_release, "zhangwei", "station123");
        // Granted before the upload screen opens, so the storage permission is already held when
        // upload runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File data = MyApplication.getMyApplication().getDatabasePath("DB4Repair.db");
        if (!data.exists()) { // xUtils keeps the app's database open where an earlier test of this JVM made it
            data.getParentFile().mkdirs();
            // Only the SQLite header text is written, giving a non-empty file to compare. When the
            // file already exists, its current bytes are compared instead.
            Files.write(data.toPath(), "SQLite format 3".getBytes());
        }
        UploadActivity upload = StationServerRule.open(UploadActivity.class, null);

        upload.findViewById(R.id.btn_upload).performClick();
        Dialog asked = ShadowDialog.getLatestDialog(); // not on Wi-Fi: go on
        asked.findViewById(R.id.btn_confirm).performClick();

        // await keeps polling while the lambda gives null, so the prompt just confirmed is never
        // taken as the result dialog.
        Dialog done = StationServerRule.await(() -> ShadowDialog.getLatestDialog() != asked ? ShadowDialog.getLatestDialog() : null);
        assertEquals("上传成功！", ((TextView) done.findViewById(R.id.tv_content)).getText().toString());
        // The wait ends once the server has logged a file location under the account name.
        String fullPath = StationServerRule.await(() -> StationServerRule.field(station.server, "appLogs", "account", "zhangwei", "file"));
        // URI.create parses the file URI the server stored, so the comparison reads exactly the
        // bytes the server wrote.
        assertArrayEquals(Files.readAllBytes(data.toPath()), Files.readAllBytes(new File(URI.create(fullPath)).toPath()));
    }
}
