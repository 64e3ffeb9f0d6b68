package server.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.ExpertUserListCuserActionImpl;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.ExperterActionImpl;
import com.privobex.fawjf.sdk.business.api.domain.ExpertUserBean;
import com.privobex.fawjf.sdk.business.api.domain.ViewBusinessBean;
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

import java.util.List;

import testsupport.PlatformServers;

/** The expert list of an invitation and its filters come from experts.tsv; the asking expert is not listed. */
@RunWith(RobolectricTestRunner.class)
public class ExpertListPlatformTest {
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
    public void expertsAndTheirBusinessFiltersAreListed() {
        ResponseResult<List<ExpertUserBean>> experts = ServiceApiManager.getInstance()
                .put(ExpertUserListCuserActionImpl.get().getassiststateList("EXPERT-device-expert1")).execute();
        assertEquals(1, experts.getData().size());
        assertEquals("Zhao Lei", experts.getData().get(0).getRealName());

        ViewBusinessBean business = ServiceApiManager.getInstance().put(ExperterActionImpl.getInstance().viewBusiness()).execute().getData();
        assertTrue(business.getJoinedServiceLine().contains("Chassis"));
        assertEquals(3, business.getJoinedBrand().size());
    }
}
