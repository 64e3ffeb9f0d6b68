/*
 * Builds an annual survey record that points at a temporary CSV file and sends its add action
 * through the SDK's ServiceApiManager. The test then checks that the platform servers accept the
 * report and answer with data "1".
 */
package server.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.AnnualSurveyActionImpl;
import com.zendador.cloud.platform.strategy.core.domain.AnnualSurveyCheckRecordEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import testsupport.PlatformServers;

/** An annual survey report with its CSV, as the check screen uploads it, is accepted and kept. */
@RunWith(RobolectricTestRunner.class)
public class AnnualSurveyUploadPlatformTest {
    /**
     * As an ExternalResource rule, the setup and teardown from PlatformServers run around each
     * test method.
     */
    @Rule
    public ExternalResource platform = PlatformServers.rule();

    @Test
    public void reportWithItsCsvIsKept() throws Exception {
        // The CSV must exist on disk, because the record carries only its path through
        // setCsvFilePath and not its contents.
        File csv = File.createTempFile("year-check", ".csv");
        Files.write(csv.toPath(), "item,value\nrpm,650\n".getBytes(StandardCharsets.UTF_8));
        AnnualSurveyCheckRecordEntity record = new AnnualSurveyCheckRecordEntity();
        record.setVin("LFWSRXRJ8K1A00001");
        record.setSuserName("tech1_1");
        record.setResult(true);
        record.setYeartime("2026-12-16");
        record.setDetail("{}");
        record.setCsvFilePath(csv.getPath());
        // The action from AnnualSurveyActionImpl.add is put through ServiceApiManager and executed
        // at once, so the result is complete when the asserts below read it.
        ResponseResult<String> result = ServiceApiManager.getInstance().put(new AnnualSurveyActionImpl().add(record)).execute();
        assertTrue(result.isSuccessful());
        assertEquals("1", result.getData());
    }
}
