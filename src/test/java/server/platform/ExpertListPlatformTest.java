package server.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.ExpertUserListCuserActionImpl;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.ExperterActionImpl;
import com.privobex.fawjf.sdk.business.api.domain.ExpertUserBean;
import com.privobex.fawjf.sdk.business.api.domain.ViewBusinessBean;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.PlatformServers;

/** The expert list of an invitation and its filters come from experts.tsv; the asking expert is not listed. */
@RunWith(RobolectricTestRunner.class)
public class ExpertListPlatformTest {
    @Rule
    public ExternalResource platform = PlatformServers.rule();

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
