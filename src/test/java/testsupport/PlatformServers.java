package testsupport;

import com.zendador.cloud.platform.strategy.core.app.config.PreferenceParserImpl;
import com.zendador.sdk.knife.preferences.PreferenceSettingsManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.platform.MessageServer;
import server.platform.PlatformServer;
import server.vhg.VhgBoxServer;

/** Starts the platform stand-in of stubs/server/platform on localhost:8080 and its message server on 9123, the message server alone, or the VHG box stand-in on 8090, for a test. */
public final class PlatformServers {

    private PlatformServers() {
    }

    /** A test's platform stand-in: the SDK's settings read, the servers started before the test and stopped after it. */
    public static ExternalResource rule() {
        return new ExternalResource() {
            private PlatformServer server;
            private MessageServer messages;

            @Override
            protected void before() throws Throwable {
                PreferenceSettingsManager.init(RuntimeEnvironment.getApplication(), new PreferenceParserImpl());
                server = start();
                try {
                    server.setMessageServer(messages = startMessageServer());
                } catch (Exception e) {
                    // after() runs only when before() has ended: what was started is released here
                    server.stop();
                    throw e;
                }
            }

            @Override
            protected void after() {
                server.stop();
                try {
                    messages.stop();
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    public static PlatformServer start() throws Exception {
        PlatformServer server = new PlatformServer(new File("stubs/server/platform"));
        server.start(8080);
        return server;
    }

    /** A test's VHG box stand-in (stubs/server/vhg), started before the test from its data file and stopped after it. */
    public static ExternalResource vhgBox() {
        return new ExternalResource() {
            private VhgBoxServer box;

            @Override
            protected void before() throws Throwable {
                box = new VhgBoxServer(new File("stubs/server/vhg/vhg-box.json"));
                box.start(8090);
            }

            @Override
            protected void after() {
                try {
                    box.stop();
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    /** An expert's session at the message server, logged in as the expert's app logs in (until the socket closes). */
    public static java.net.Socket loginExpert(String userName) throws Exception {
        java.net.Socket expert = new java.net.Socket("localhost", 9123);
        expert.setSoTimeout(20000);
        com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.LoginInfoMsg login =
                new com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.LoginInfoMsg();
        login.clientId = "EXPERT-pc-" + userName;
        expert.getOutputStream().write((com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory.createRemoteMessage(
                new com.zendador.cloud.platform.strategy.core.framework.controller.LoginControllerHandler.Methods.LoginMethod(login)).toJson() + "\r\n")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        expert.getInputStream().read(new byte[256]);
        return expert;
    }

    public static MessageServer startMessageServer() throws Exception {
        MessageServer server = new MessageServer();
        server.start(9123);
        return server;
    }
}
