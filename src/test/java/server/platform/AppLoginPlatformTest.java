package server.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.AppLoginActionImpl;
import com.privobex.fawjf.sdk.domain.AppLoginEntity;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.PlatformServers;

/** The SDK's app login (its token request before the first action): one token per user, kept across logins. */
@RunWith(RobolectricTestRunner.class)
public class AppLoginPlatformTest {
    @Rule
    public ExternalResource platform = PlatformServers.rule();

    private static String token(String user) {
        ResponseResult<AppLoginEntity> result = ServiceApiManager.getInstance().put(AppLoginActionImpl.get().appLogin(user)).execute();
        return result.getData().getToken();
    }

    @Test
    public void eachUserKeepsItsToken() {
        String first = token("u1");
        assertEquals(first, token("u1"));
        assertNotEquals(first, token("u2"));
    }
}
