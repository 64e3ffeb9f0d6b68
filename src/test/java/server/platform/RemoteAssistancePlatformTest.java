/*
 * Tests remote assistance through a message server that is started before each test and stopped
 * after it, with the app's shared MinaClientManager disconnected first. One test checks that
 * starting the remote service connects RemoteAgency and that stopping it disconnects. The other
 * connects RemoteManager and logs in as a technician, then logs an expert in over a raw socket
 * using JSON lines built by the app's own message factory. A request then goes from technician to
 * expert and the socket answers it; after the expert logs out, a further request must get an error
 * code. Callback results go into a list that await() drains one at a time while idling the main
 * looper.
 */
package server.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.mina.ConnectionConfig;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.sdk.msg.mina.listener.ClientEventListener;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallback;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.LoginControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.ResponseMsgFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.LoginInfoMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.ResponseMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.PlatformServers;

/**
 * Remote assistance through the message server stand-in: the technician is this app's session
 * (RemoteManager, Conversation), the expert a second session on its own socket speaking the same
 * lines, built by the app's message factory.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteAssistancePlatformTest {
    private MessageServer server;

    @Before
    public void setUp() throws Exception {
        server = PlatformServers.startMessageServer();
    }

    @After
    public void tearDown() throws Exception {
        // The shared client is disconnected before the server stops, so the singleton carries no
        // connection into the next test.
        MinaClientManager.getInstance().disconnect();
        server.stop();
    }

    /**
     * Builds a login with kick off and a client id set from the client type and user name; the
     * last test builds one again only to read the expert's clientId.
     */
    private static LoginInfoMsg login(ClientType type, String user) {
        LoginInfoMsg info = new LoginInfoMsg();
        info.kick = false;
        info.setClientId(type, user);
        return info;
    }

    /**
     * Polls for up to 20 seconds, idling the main looper, then takes the oldest result; if none
     * arrived, remove(0) throws IndexOutOfBoundsException, and a Throwable from onFailure is
     * rethrown as an AssertionError.
     */
    private static RemoteMessage await(List<Object> got) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; got.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Object result = got.remove(0);
        if (result instanceof Throwable) throw new AssertionError(result);
        return (RemoteMessage) result;
    }

    /** The app sends from its io thread after a step on the main looper, so that looper runs while the expert waits. */
    private static String readLine(BufferedReader in) throws Exception {
        // If the poll runs out, readLine still blocks, bounded by the 20-second socket timeout set
        // on the expert's socket.
        for (long end = System.currentTimeMillis() + 20000; !in.ready() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return in.readLine();
    }

    /** Remote assistance's start (as the SDK's start-up does) has its service connect to the message server; its stop ends the connection. */
    @Test
    public void remoteServiceConnectsToTheMessageServer() throws Exception {
        // Any earlier connection is dropped first, so the later isConnected checks reflect this
        // start alone.
        MinaClientManager.getInstance().disconnect();
        RemoteAgency.getInstance().startRemoteService(RuntimeEnvironment.getApplication());
        for (long end = System.currentTimeMillis() + 20000; !RemoteAgency.getInstance().isConnected() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(RemoteAgency.getInstance().isConnected());

        // The test expects a single idle of the main looper after the stop to be enough for
        // isConnected to report false.
        RemoteAgency.getInstance().stopRemoteService(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RemoteAgency.getInstance().isConnected());
    }

    @Test
    public void technicianCallReachesTheExpertAndItsAnswerComesBack() throws Exception {
        MinaClientManager.getInstance().disconnect();
        // the session is this test's alone: an earlier SDK start's listener logs its technician in on each connection
        RemoteManager.getInstance().setOnRemoteStatusListener(null);
        // These settings, used only for this connection, set the reConnection property to false.
        Properties settings = new Properties();
        settings.setProperty("reConnection", "false");
        // RemoteManager's private client listener is read by reflection and given to init, so
        // events on this connection go to RemoteManager's own listener.
        Field events = RemoteManager.class.getDeclaredField("clientEventListener");
        events.setAccessible(true);
        MinaClientManager.getInstance().init(ConnectionConfig.create(RuntimeEnvironment.getApplication(), settings),
                (ClientEventListener) events.get(RemoteManager.getInstance()));
        // connect() must succeed before any Conversation sends; the technician's login reply is
        // the first result that await() takes.
        assertTrue(RemoteManager.getInstance().connect());
        final List<Object> got = new CopyOnWriteArrayList<>();
        RemoteMessageCallback callback = new RemoteMessageCallback() {
            public void onSuccess(RemoteMessage message) { got.add(message); }
            public void onFailure(Throwable e) { got.add(e); }
        };

        LoginInfoMsg technician = login(ClientType.Technician, "tech1");
        new Conversation().send(RemoteMessageFactory.createRemoteMessage(new LoginControllerHandler.Methods.LoginMethod(technician)), callback, 15000);
        assertTrue(ResponseMsgFactory.parseResponse(await(got).getArgs()).isSuccessful());

        try (Socket expert = new Socket("localhost", 9123)) {
            // The 20-second read timeout turns a reply that never comes into a
            // SocketTimeoutException instead of a hung test.
            expert.setSoTimeout(20000);
            BufferedReader in = new BufferedReader(new InputStreamReader(expert.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = expert.getOutputStream();
            LoginInfoMsg expertLogin = login(ClientType.Expert, "expert1");
            // Each message is one JSON line ended by CRLF, the same line form the test reads back
            // from the socket.
            out.write((RemoteMessageFactory.createRemoteMessage(new LoginControllerHandler.Methods.LoginMethod(expertLogin)).toJson() + "\r\n").getBytes(StandardCharsets.UTF_8));
            // A plain readLine is used here because this reply comes from the server to the
            // expert's own write; the readLine() helper is for messages the app sends.
            assertTrue(ResponseMsgFactory.parseResponse(RemoteMessage.fromJson(in.readLine()).getArgs()).isSuccessful());

            RemoteRequestMsg request = new RemoteRequestMsg();
            request.userName = "tech1";
            request.vin = "LFWSRXRJ8K1A00001";
            Conversation call = new Conversation();
            // The receiver is the expert's client id, so the server routes the request to the raw
            // socket.
            call.setReceiver(expertLogin.clientId);
            call.send(RemoteMessageFactory.createRemoteMessage(new AssistantControllerHandler.Methods.RequestMethod(request)), callback, 15000);
            RemoteMessage received = RemoteMessage.fromJson(readLine(in));
            assertEquals("request", received.getMethod());
            // The sender recorded on the received request must be the technician's client id.
            assertEquals(technician.clientId, received.getFrom());
            assertTrue(received.getArgs().toString().contains("LFWSRXRJ8K1A00001"));
            // The answer is built from the same request method with the extra true argument,
            // carries one ResponseMsg with code 200 as its args, and is addressed back to the
            // request's sender.
            RemoteMessage answer = RemoteMessageFactory.createRemoteMessage(new AssistantControllerHandler.Methods.RequestMethod(request), true);
            ResponseMsg accepted = new ResponseMsg();
            accepted.setCode(200);
            answer.setArgs(Collections.singletonList(accepted));
            answer.setTo(received.getFrom());
            out.write((answer.toJson() + "\r\n").getBytes(StandardCharsets.UTF_8));
            // The technician's callback receives this answer, so await() returns it as the second
            // result.
            assertTrue(ResponseMsgFactory.parseResponse(await(got).getArgs()).isSuccessful());

            // The expert logs out on the same socket, and the server's reply to that logout is
            // read directly.
            out.write((RemoteMessageFactory.createRemoteMessage(new LoginControllerHandler.Methods.LogoutMethod(expertLogin)).toJson() + "\r\n").getBytes(StandardCharsets.UTF_8));
            assertTrue(ResponseMsgFactory.parseResponse(RemoteMessage.fromJson(in.readLine()).getArgs()).isSuccessful());
        }

        // After the logout and the socket's close, a request to the same expert id must come back
        // with code 2001.
        Conversation gone = new Conversation();
        gone.setReceiver(login(ClientType.Expert, "expert1").clientId);
        gone.send(RemoteMessageFactory.createRemoteMessage(new AssistantControllerHandler.Methods.RequestMethod(new RemoteRequestMsg())), callback, 15000);
        assertEquals(2001, ResponseMsgFactory.parseResponse(await(got).getArgs()).getCode());
    }
}
