package server.platform;

import static org.junit.Assert.assertEquals;

import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.DtcInfoActionImpl;
import com.privobex.fawjf.sdk.domain.DtcInfosEntity;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.PlatformServers;

/** DTC (alarm) knowledge of a code comes from dtc_info.tsv. */
@RunWith(RobolectricTestRunner.class)
public class DtcKnowledgePlatformTest {
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        PreferenceSettingsManager.init(RuntimeEnvironment.getApplication(), new PreferenceParserImpl());
        server = PlatformServers.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void dtcKnowledgeOfACodeArrives() {
        ResponseResult<DtcInfosEntity> result = ServiceApiManager.getInstance()
                .put(DtcInfoActionImpl.getInstance().dtcInfo("P0087", "EMS", "EDC17")).execute();
        assertEquals("Fuel rail pressure too low", result.getData().getTitle());
    }
}
