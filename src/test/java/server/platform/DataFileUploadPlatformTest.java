/*
 * Writes a one-row CSV to a temporary file and uploads it for a task and item through the client
 * task API, expecting a successful result whose data is "1".
 */
package server.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import testsupport.PlatformServers;

/** A data file that the diagnosis collected, as the collection's submit uploads it, is accepted and kept. */
@RunWith(RobolectricTestRunner.class)
public class DataFileUploadPlatformTest {
    @Rule
    public ExternalResource platform = PlatformServers.rule();

    @Test
    public void collectedDataFileIsKept() throws Exception {
        // A temporary file holds a header line and one data row, written as UTF-8.
        File csv = File.createTempFile("monitor", ".csv");
        Files.write(csv.toPath(), "time,EngineRPM\n10:00:00,650\n".getBytes(StandardCharsets.UTF_8));
        // put followed by execute runs the upload request on this thread and returns its result
        // directly.
        ResponseResult<String> result = ServiceApiManager.getInstance()
                .put(ServiceApiProvider.getInstance().clientApiProvider().taskAction().uploadCsv("TASK-7", "ITEM-1", csv)).execute();
        assertTrue(result.isSuccessful());
        // Besides success, the server's answer data must be exactly the string "1".
        assertEquals("1", result.getData());
    }
}
