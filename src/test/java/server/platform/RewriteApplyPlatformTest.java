/*
 * Checks the round trip of a rewrite application. The app's action submits one request, and then
 * the server's reply and two per-applicant listings are compared with what was sent. The class
 * rule brings the platform servers up around the test. The assertions need the applicant's list to
 * hold exactly the one record just submitted, so the submit must run before the listing.
 */
package server.platform;

import static org.junit.Assert.assertEquals;

import com.privobex.fawjf.ids.bean.RewriteApplyBean;
import com.privobex.fawjf.ids.bean.RewriteApplyWrapBean;
import com.privobex.fawjf.ids.bean.request.RewriteApplyReqBean;
import com.privobex.fawjf.ids.business.api.repository.action.impl.RewriteApplyActionImpl;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.PlatformServers;

/** A rewrite (EOL) application sent by the app's action is kept and listed for its applicant. */
@RunWith(RobolectricTestRunner.class)
public class RewriteApplyPlatformTest {
    @Rule
    public ExternalResource platform = PlatformServers.rule();

    @Test
    public void applicationShowsInTheApplicantsResultsList() {
        RewriteApplyReqBean apply = new RewriteApplyReqBean();
        apply.setApplicantUserName("tech1");
        apply.setApplicantStation("S01");
        apply.setVin("LFWSRXRJ8K1A00001");
        apply.setEin("E12345");
        apply.setEcuName("EMS");
        apply.setEcuModel("EDC17");
        // The request never sets a vehicle model, so the model in the reply is a value the server
        // adds, not an echo of the request.
        ResponseResult<RewriteApplyBean> sent = ServiceApiManager.getInstance()
                .put(RewriteApplyActionImpl.get().submitRewriteApply(apply)).execute();
        assertEquals("CA4250P66K24T1E5", sent.getData().getVehicleModel());

        // Lists by the applicant's user name, with 0 and 100 passed after it, so the single
        // expected record fits within what is returned.
        ResponseResult<RewriteApplyWrapBean> mine = ServiceApiManager.getInstance()
                .put(RewriteApplyActionImpl.get().obtainRewriteApplyList("tech1", 0, 100)).execute();
        List<RewriteApplyBean> records = mine.getData().getRecords();
        assertEquals(1, records.size());
        assertEquals("LFWSRXRJ8K1A00001", records.get(0).getVin());
        assertEquals("EMS", records.get(0).getEcuName());
        // A second applicant who submitted nothing must get an empty list. This shows the listing
        // is filtered by name rather than returning every stored application.
        assertEquals(0, ServiceApiManager.getInstance()
                .put(RewriteApplyActionImpl.get().obtainRewriteApplyList("tech2", 0, 100)).execute().getData().getRecords().size());
    }
}
