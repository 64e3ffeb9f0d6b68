/*
 * Runs WorkReportLogic.tdsPhotoInfo twice against a LocalHttpServer, once with photo type P020 and
 * once with P005, then checks the multipart request bodies the server recorded. The static
 * GlobalAddress.server_url points at the local server only for this test and is restored in
 * finally. Answers come back through one Retrofit callback and are drained by pumping the
 * Robolectric main looper.
 */
package com.welvivik.fax.station.activity.repair.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvivik.fax.station.activity.repair.beans.ReportRepairBundle;
import com.welvivik.fax.station.activity.repair.beans.TSRepairPhotosInfo;
import com.welvivik.mvp.GlobalAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import testsupport.LocalHttpServer;

/** Uploading a work order's photos: the first-maintenance form goes as category P020, other photos as category P with their type. */
@RunWith(RobolectricTestRunner.class)
public class WorkReportLogicTest {

    /**
     * Finds the part whose headers carry name="<name>", skips to the blank CRLF line that ends
     * those headers, and returns the first line of the part's body. It returns null when the name
     * does not occur. Example: a part named category whose body is P020 followed by CRLF gives
     * "P020".
     */
    private static String part(String body, String name) {
        int at = body.indexOf("name=\"" + name + "\"");
        if (at < 0) return null;
        String rest = body.substring(at).split("\r\n\r\n", 2)[1];
        return rest.substring(0, rest.indexOf("\r\n"));
    }

    @Test
    public void photoCategoryFollowsThePhotoType() throws Exception {
        // Kept so that finally can restore the shared static URL for the tests that run after this
        // one.
        String saved = GlobalAddress.server_url;
        try (LocalHttpServer server = new LocalHttpServer()) {
            server.reply("{\"resultCode\":200,\"message\":\"ok\"}");
            GlobalAddress.server_url = server.url() + "api";
            // A failed call adds null, so it still counts toward the two answers the wait loop
            // expects.
            final List<ReportRepairBundle> answers = new ArrayList<>();
            Callback<ReportRepairBundle> callback = new Callback<ReportRepairBundle>() {
                public void onResponse(Call<ReportRepairBundle> call, Response<ReportRepairBundle> response) {
                    answers.add(response.body());
                }

                public void onFailure(Call<ReportRepairBundle> call, Throwable t) {
                    answers.add(null);
                }
            };
            for (String type : new String[]{"P020", "P005"}) {
                TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                info.setServiceOrderID("WO-77");
                info.setPhotoTypeCode(type);
                info.setPhotoID(3);
                info.setTimestamp(1700000000000L);
                info.setPhotoData("jpeg-bytes".getBytes());
                WorkReportLogic.tdsPhotoInfo(info, callback);
            }
            // Polls for up to 20 s. The sleep lets the HTTP calls progress, and idle() runs the
            // callbacks queued on the main looper, which would otherwise never fill answers.
            for (long end = System.currentTimeMillis() + 20000; answers.size() < 2 && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(200, answers.get(0).resultCode);
            List<String> sent = server.requests("tdsPhotoInfo");
            // The two uploads can reach the server in either order, so the request that contains
            // P005 decides which request is the P020 upload.
            boolean inOrder = sent.get(1).contains("P005");
            String first = sent.get(inOrder ? 0 : 1);
            String other = sent.get(inOrder ? 1 : 0);
            assertTrue(first, first.startsWith("POST /api/qingqi/servicestation/tdsPhotoInfo"));
            assertEquals("P020", part(first, "category"));
            // A P020 photo sends no opRecordKey part, while the P005 photo sends its type there
            // together with category P.
            assertFalse(first.contains("opRecordKey"));
            assertEquals("WO-77", part(first, "woCode"));
            assertEquals("P", part(other, "category"));
            assertEquals("P005", part(other, "opRecordKey"));
            // The file name is built from photo id 3.
            assertTrue(other.contains("filename=\"3.jpg\""));
        } finally {
            GlobalAddress.server_url = saved;
        }
    }
}
