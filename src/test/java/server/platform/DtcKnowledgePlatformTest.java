/*
 * Asks the DTC info action about one code for one system and unit, and checks that the title in
 * the answer matches the platform's entry.
 */
package server.platform;

import static org.junit.Assert.assertEquals;

import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.DtcInfoActionImpl;
import com.privobex.fawjf.sdk.domain.DtcInfosEntity;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.PlatformServers;

/** DTC (alarm) knowledge of a code comes from dtc_info.tsv. */
@RunWith(RobolectricTestRunner.class)
public class DtcKnowledgePlatformTest {
    @Rule
    public ExternalResource platform = PlatformServers.rule();

    @Test
    public void dtcKnowledgeOfACodeArrives() {
        // The request runs synchronously; if the answer carries no data, getData() returns null
        // and the test fails with a NullPointerException rather than an assertion.
        ResponseResult<DtcInfosEntity> result = ServiceApiManager.getInstance()
                .put(DtcInfoActionImpl.getInstance().dtcInfo("P0087", "EMS", "EDC17")).execute();
        assertEquals("Fuel rail pressure too low", result.getData().getTitle());
    }
}
