package server.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.PermissionEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.TechnicianActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.sdk.impl.SDKCheckActionImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.action.impl.VHGVehicleActionImpl;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.PlatformServers;

/** The app's own actions, at the addresses of its assets, against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VehicleVerificationPlatformTest {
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
    public void registrationIsRefused() {
        ResponseResult<PermissionEntity> result = ServiceApiManager.getInstance()
                .put(new SDKCheckActionImpl().register("app", "com.welvivik.fax.station")).execute();
        assertFalse(result.getData().isRegistered());
    }

    @Test
    public void typedVinIsVerifiedWithBrandAndModel() {
        ResponseResult<VHGVehicleEntity> result = ServiceApiManager.getInstance()
                .put(new VHGVehicleActionImpl().getVehicle("LFWSRXRJ8K1A00001")).execute();
        assertEquals("J6P", result.getData().getVehicleBrand());
        assertEquals("CA4250P66K24T1E5", result.getData().getVehicleModel());
    }

    @Test
    public void technicianLogsInWithTheStoredPassword() {
        LoginInfoEntity login = new LoginInfoEntity();
        login.userName = "tech1";
        login.password = "pw1";
        ResponseResult<TechnicianUserEntity> result = ServiceApiManager.getInstance()
                .put(new TechnicianActionImpl().login(login)).execute();
        assertEquals("Li Ming", result.getData().getRealName());
    }
}
