/*
 * Calls three of the app's service actions directly through the API manager, without any screen,
 * and checks the data each reply carries. The platform rule runs the servers for every test. Each
 * test builds its action, wraps it with put, executes it, and reads the result's data.
 */
package server.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.PermissionEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.TechnicianActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.sdk.impl.SDKCheckActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGVehicleActionImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.PlatformServers;

/** The app's own actions, at the addresses of its assets, against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VehicleVerificationPlatformTest {
    @Rule
    public ExternalResource platform = PlatformServers.rule();

    @Test
    public void registrationIsRefused() {
        // Registering under this package name must come back marked as not registered.
        ResponseResult<PermissionEntity> result = ServiceApiManager.getInstance()
                .put(new SDKCheckActionImpl().register("app", "com.welvivik.fax.station")).execute();
        assertFalse(result.getData().isRegistered());
    }

    @Test
    public void typedVinIsVerifiedWithBrandAndModel() {
        // Brand and model are asserted separately, so a failure names which one differs.
        ResponseResult<VHGVehicleEntity> result = ServiceApiManager.getInstance()
                .put(new VHGVehicleActionImpl().getVehicle("LFWSRXRJ8K1A00001")).execute();
        assertEquals("J6P", result.getData().getVehicleBrand());
        assertEquals("CA4250P66K24T1E5", result.getData().getVehicleModel());
    }

    @Test
    public void technicianLogsInWithTheStoredPassword() {
        // The login info is filled through public fields. The real name in the reply shows that
        // the server matched the stored user for this name and password.
        LoginInfoEntity login = new LoginInfoEntity();
        login.userName = "tech1";
        login.password = "pw1";
        ResponseResult<TechnicianUserEntity> result = ServiceApiManager.getInstance()
                .put(new TechnicianActionImpl().login(login)).execute();
        assertEquals("Li Ming", result.getData().getRealName());
    }
}
