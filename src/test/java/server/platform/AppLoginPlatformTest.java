/*
 * Tests the SDK's login in two ways against the platform servers. The first test calls the
 * app-login action directly and compares the tokens it returns. The second drives the login screen
 * from the app's start through BoxSession: it types the credentials into the screen's fields and
 * clicks. It then reads back the technician's client id through TechnicianActionImpl to see
 * whether the login took effect. BoxSession.end runs in a finally block, so the session ends even
 * when an assertion fails.
 */
package server.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.AppLoginActionImpl;
import com.privobex.fawjf.sdk.domain.AppLoginEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.TechnicianActionImpl;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.BoxSession;
import testsupport.PlatformServers;

/** The SDK's app login (its token request before the first action): one token per user, kept across logins; its technician login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppLoginPlatformTest {
    @Rule
    public ExternalResource platform = PlatformServers.rule();

    /**
     * Executes the app-login action for the user and returns the token from its entity. If the
     * data comes back null, this line throws and the test fails.
     */
    private static String token(String user) {
        ResponseResult<AppLoginEntity> result = ServiceApiManager.getInstance().put(AppLoginActionImpl.get().appLogin(user)).execute();
        return result.getData().getToken();
    }

    @Test
    public void eachUserKeepsItsToken() {
        // Asking for "u1" twice must give the same token, and asking for "u2" must give a
        // different one.
        String first = token("u1");
        assertEquals(first, token("u1"));
        assertNotEquals(first, token("u2"));
    }

    /**
     * Fills the account and password fields, then clicks the button. BoxSession.settle runs before
     * returning, so callers check the state after the click's work.
     */
    private static void login(android.app.Activity screen, String user, String password) throws InterruptedException {
        ((android.widget.EditText) screen.findViewById(com.zendador.cloud.platform.strategy.core.R.id.user_login_account_edit)).setText(user);
        ((android.widget.EditText) screen.findViewById(com.zendador.cloud.platform.strategy.core.R.id.user_login_password_edit)).setText(password);
        screen.findViewById(com.zendador.cloud.platform.strategy.core.R.id.user_login_button).performClick();
        BoxSession.settle();
    }

    /** The SDK's login screen, from the app's start: a technician's wrong password is refused at the message server, his own lets him in. */
    @Test
    public void loginScreenChecksTheTechniciansPassword() throws Exception {
        try {
            android.app.Activity screen = BoxSession.route(BoxSession.start(), "user$login");
            BoxSession.waitFor(() -> com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation.isConnected()
                    && BoxSession.dialog().contains("发现新版本")); // the start's update notice, before the login's answer
            // The wrong password "pw9" is tried first.
            login(screen, "tech1", "pw9");
            String refused = BoxSession.toasts() + BoxSession.dialog();
            // A refusal is recognised by "401" in the toast or dialog text, and the screen must
            // still be open. The collected text is the failure message, so a failed run shows what
            // was displayed.
            assertTrue(refused, refused.contains("401") && !screen.isFinishing());
            // After a refused login, the technician record must have no client id.
            assertEquals(null, ServiceApiManager.getInstance().put(new TechnicianActionImpl().get("tech1", "")).execute().getData().getClientId());

            login(screen, "tech1", "pw1");
            // The right password closes the screen, and the record then has a client id.
            assertTrue(screen.isFinishing());
            assertNotEquals(null, ServiceApiManager.getInstance().put(new TechnicianActionImpl().get("tech1", "")).execute().getData().getClientId());
        } finally {
            BoxSession.end();
        }
    }
}
