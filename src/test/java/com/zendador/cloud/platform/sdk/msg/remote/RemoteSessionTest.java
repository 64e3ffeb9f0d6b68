package com.zendador.cloud.platform.sdk.msg.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.mina.ConnectionConfig;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.sdk.msg.mina.listener.ClientEventListener;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallback;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallbackBridge;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanBusControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusOpenChannelListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/** A remote diagnosis session over the message server (a line server on 127.0.0.1): a request gets its reply, and the other side's calls reach the CAN bus listener. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSessionTest {

    private static RemoteMessage open(int baud, boolean reply) {
        CanBusDataModel model = new CanBusDataModel();
        model.setBaud(baud);
        return RemoteMessageFactory.createRemoteMessage(new CanBusControllerHandler.Methods.OpenCanChannelMethod(model), reply);
    }

    private static String readMessage(BufferedReader in, String part) throws Exception {
        for (String line; (line = in.readLine()) != null; ) {
            if (line.contains(part)) return line;
        }
        return null;
    }

    @Test
    public void requestGetsItsReplyAndCallsReachTheListener() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(20000);
            Properties settings = new Properties();
            settings.setProperty("serverHostName", "127.0.0.1");
            settings.setProperty("serverHostPort", String.valueOf(server.getLocalPort()));
            settings.setProperty("reConnection", "false");
            Field events = RemoteManager.class.getDeclaredField("clientEventListener");
            events.setAccessible(true);
            MinaClientManager.getInstance().init(ConnectionConfig.create(RuntimeEnvironment.getApplication(), settings),
                    (ClientEventListener) events.get(RemoteManager.getInstance()));
            assertTrue(RemoteManager.getInstance().connect());

            try (Socket peer = server.accept()) {
                peer.setSoTimeout(20000);
                BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8));
                OutputStream out = peer.getOutputStream();
                final List<Object> got = new CopyOnWriteArrayList<>();
                new RemoteMessageCallbackBridge().subscribeMessageCallback(open(500, false), new RemoteMessageCallback() {
                    public void onSuccess(RemoteMessage message) { got.add("reply " + message.getOperation()); }
                    public void onFailure(Throwable e) { got.add(e); }
                }, 15000);

                String request = readMessage(in, "canBusController");
                assertTrue(request, request.contains("\"openCanChannel\"") && request.contains("500"));
                out.write((open(500, true).toJson() + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                for (long end = System.currentTimeMillis() + 20000; got.isEmpty() && System.currentTimeMillis() < end; ) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertEquals("[reply openCanChannel]", got.toString());

                CanBusControllerHandler.registerOpenCanChannelListener(new OnCanBusOpenChannelListener() {
                    protected void onOpenCanChannel(CanBusDataModel model) { got.add(model.getBaud()); }
                });
                out.write((open(250, false).toJson() + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                for (long end = System.currentTimeMillis() + 20000; got.size() < 2 && System.currentTimeMillis() < end; ) {
                    Thread.sleep(10);
                }
                assertEquals(250, got.get(1));
            } finally {
                RemoteManager.getInstance().closeConnect();
            }
        }
    }
}
