package server.platform;

import static org.junit.Assert.assertEquals;

import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.AuxQueryActionImpl;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.KnowledgeTheoryActionImpl;
import com.privobex.fawjf.sdk.domain.KnowledgeMenuEntity;
import com.privobex.fawjf.sdk.domain.KnowledgeSchemeEntity;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.PlatformServers;

/** A knowledge query (type 4, schemes of a DTC) lists the matching entries of knowledge.tsv. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeQueryPlatformTest {
    @Rule
    public ExternalResource platform = PlatformServers.rule();

    @Test
    public void schemeQueryListsTheMatchingEntries() {
        ResponseResult<List<KnowledgeSchemeEntity>> result = ServiceApiManager.getInstance()
                .put(AuxQueryActionImpl.get().queryScheme(1, 10, 4, "P0087", "pump")).execute();
        assertEquals(1, result.getData().size());
        assertEquals("Fuel pump", result.getData().get(0).getName());
    }

    @Test
    public void knowledgeHomeListsTheClassesInOrder() {
        ResponseResult<List<KnowledgeMenuEntity>> result = ServiceApiManager.getInstance()
                .put(new KnowledgeTheoryActionImpl().loadMenus()).execute();
        assertEquals(2, result.getData().size());
        assertEquals("Brakes", result.getData().get(1).getName());
    }
}
