/*
 * Submits one special VCI package application through the app's action, then reads the package
 * list back for the submitting user and for a user who applied for nothing. One record for the
 * first user and none for the second shows that the listing is kept per user.
 */
package server.platform;

import static org.junit.Assert.assertEquals;

import com.privobex.fawjf.ids.bean.VciPackageInfoBean;
import com.privobex.fawjf.ids.business.api.repository.action.impl.VCIActionImpl;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.PlatformServers;

/** A VCI special package application sent by the app's action is kept and listed for its user. */
@RunWith(RobolectricTestRunner.class)
public class VciApplicationPlatformTest {
    @Rule
    public ExternalResource platform = PlatformServers.rule();

    @Test
    public void applicationShowsInTheUsersResultsList() {
        // The reply is not inspected; only its effect on the list is checked. The last argument is
        // the user the list is later queried by.
        ServiceApiManager.getInstance().put(VCIActionImpl.get().specialVciApplicationAdd("LFWSRXRJ8K1A00001", "Li Ming", "13800000000",
                "S01", "EMS", "EDC17", "", "tech1_1")).execute();

        List<VciPackageInfoBean> mine = ServiceApiManager.getInstance().put(VCIActionImpl.get().getSpecialBrushPackageList("tech1_1")).execute().getData();
        assertEquals(1, mine.size());
        assertEquals("EDC17", mine.get(0).getControlModel());
        assertEquals(0, ServiceApiManager.getInstance().put(VCIActionImpl.get().getSpecialBrushPackageList("tech2_1")).execute().getData().size());
    }
}
