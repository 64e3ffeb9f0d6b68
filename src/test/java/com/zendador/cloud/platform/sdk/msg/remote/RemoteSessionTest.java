package com.zendador.cloud.platform.sdk.msg.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A remote diagnosis session over the message server (a line server on 127.0.0.1): a request gets its reply, and the other side's calls reach the CAN bus listener. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSessionTest {

    /**
     * Builds an openCanChannel message carrying the baud; with reply true it is the answer form,
     * which completes a waiting request.
     */
    private static RemoteMessage open(int baud, boolean reply) {
        CanBusDataModel model = new CanBusDataModel();
        model.setBaud(baud);
        return RemoteMessageFactory.createRemoteMessage(new CanBusControllerHandler.Methods.OpenCanChannelMethod(model), reply);
    }

    /**
     * The server's side: every connection is heard and answered. A connection thread that an earlier
     * test's message service left may connect at the same time as the client, which then talks on
     * whichever connection it made last.
     */
    private static final class Peers {
        /**
         * Holds every line read from any connection, in arrival order across connections;
         * readMessage takes lines from here.
         */
        final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        /**
         * Holds the output streams of all accepted connections, since it is not known which one
         * the client uses; CopyOnWriteArrayList lets the accept thread add streams while write
         * iterates over them.
         */
        final List<OutputStream> outs = new CopyOnWriteArrayList<>();

        Peers(ServerSocket server) {
            // The accept loop runs on its own thread and ends with an IOException when the
            // ServerSocket closes or an accept passes the 20 s SO_TIMEOUT.
            new Thread(() -> {
                try {
                    while (true) {
                        Socket peer = server.accept();
                        outs.add(peer.getOutputStream());
                        BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8));
                        // Each connection gets its own reader thread, so lines from several
                        // connections can arrive at the same time.
                        new Thread(() -> {
                            try {
                                for (String line; (line = in.readLine()) != null; ) lines.add(line);
                            } catch (IOException closed) {
                            }
                        }).start();
                    }
                } catch (IOException closed) {
                }
            }).start();
        }

        /**
         * Discards lines that do not contain part, such as traffic on a stale connection, and
         * returns null once 20 s pass with no new line.
         */
        String readMessage(String part) throws InterruptedException {
            for (String line; (line = lines.poll(20, TimeUnit.SECONDS)) != null; ) {
                if (line.contains(part)) return line;
            }
            return null;
        }

        void write(String message) throws IOException {
            for (OutputStream out : outs) {
                // Each message goes out as one CRLF-terminated line on every connection.
                out.write((message + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        }
    }

    @Test
    public void requestGetsItsReplyAndCallsReachTheListener() throws Exception {
        // Port 0 picks a free port, the backlog is 1, and the socket is bound to loopback only.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Bounds every accept, so a missing connection fails the test after 20 s instead of
            // hanging it.
            server.setSoTimeout(20000);
            Properties settings = new Properties();
            settings.setProperty("serverHostName", "127.0.0.1");
            settings.setProperty("serverHostPort", String.valueOf(server.getLocalPort()));
            // Reconnection is off for this session, unlike the two tests below, which leave it
            // unset and expect reconnects.
            settings.setProperty("reConnection", "false");
            // RemoteManager's own listener is private, so it is read by reflection; the client
            // then delivers lines into RemoteManager's routing.
            Field events = RemoteManager.class.getDeclaredField("clientEventListener");
            events.setAccessible(true);
            MinaClientManager.getInstance().init(ConnectionConfig.create(RuntimeEnvironment.getApplication(), settings),
                    (ClientEventListener) events.get(RemoteManager.getInstance()));
            // Peers starts only after connect, and the pending connection waits in the server
            // backlog until it is accepted.
            assertTrue(RemoteManager.getInstance().connect());

            Peers peers = new Peers(server);
            try {
                final List<Object> got = new CopyOnWriteArrayList<>();
                new RemoteMessageCallbackBridge().subscribeMessageCallback(open(500, false), new RemoteMessageCallback() {
                    public void onSuccess(RemoteMessage message) { got.add("reply " + message.getOperation()); }
                    public void onFailure(Throwable e) { got.add(e); }
                }, 15000);

                // Skips unrelated lines until one mentions canBusController; that line must name
                // openCanChannel and carry baud 500.
                String request = peers.readMessage("canBusController");
                assertTrue(request, request.contains("\"openCanChannel\"") && request.contains("500"));
                // The answer form of the same baud-500 message completes the subscription, whose
                // onSuccess adds "reply openCanChannel".
                peers.write(open(500, true).toJson());
                // Waits up to 20 s for the reply, idling the main looper so the callback can run.
                for (long end = System.currentTimeMillis() + 20000; got.isEmpty() && System.currentTimeMillis() < end; ) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertEquals("[reply openCanChannel]", got.toString());

                CanBusControllerHandler.registerOpenCanChannelListener(new OnCanBusOpenChannelListener() {
                    protected void onOpenCanChannel(CanBusDataModel model) { got.add(model.getBaud()); }
                });
                // Sends a call with baud 250 from the server side. The wait loop only sleeps and
                // never idles the main looper, so this listener has to be reached without it.
                peers.write(open(250, false).toJson());
                for (long end = System.currentTimeMillis() + 20000; got.size() < 2 && System.currentTimeMillis() < end; ) {
                    Thread.sleep(10);
                }
                // got holds the reply string at index 0 and the baud 250 at index 1.
                assertEquals(250, got.get(1));
            } finally {
                // Closes the session even when an assertion fails, so the singleton is not left
                // connected for the next test.
                RemoteManager.getInstance().closeConnect();
            }
        }
    }

    /** A close while no session is open (the offline login, with no network) leaves a later drop to reconnect. */
    @Test
    public void dropAfterACloseWithoutSessionReconnects() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(20000);
            Properties settings = new Properties();
            settings.setProperty("serverHostName", "127.0.0.1");
            settings.setProperty("serverHostPort", String.valueOf(server.getLocalPort()));
            // Clears any connection or reconnection left by an earlier test before init.
            MinaClientManager.getInstance().disconnect();
            // A null listener means no routing here; only the connection itself is checked.
            MinaClientManager.getInstance().init(ConnectionConfig.create(RuntimeEnvironment.getApplication(), settings), null);
            // Calls closeConnect while no session is open, as the offline login does.
            MinaClientManager.getInstance().closeConnect();
            assertTrue(MinaClientManager.getInstance().connect());
            // The first accept takes the connection and closes it at once. The second accept
            // returns only if the client reconnects; otherwise the 20 s timeout throws and the
            // test fails.
            server.accept().close();
            server.accept().close();
        } finally {
            // Always runs, so the reconnecting client does not carry over into later tests.
            MinaClientManager.getInstance().disconnect();
        }
    }

    /** The server goes away: the client reconnects without end, and a disconnect (the SDK's shutdown) still returns. */
    @Test
    public void disconnectEndsTheReconnectionToAGoneServer() throws Exception {
        // Declared outside the try so the server socket can be closed before this peer.
        Socket peer;
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(20000);
            Properties settings = new Properties();
            settings.setProperty("serverHostName", "127.0.0.1");
            settings.setProperty("serverHostPort", String.valueOf(server.getLocalPort()));
            MinaClientManager.getInstance().disconnect();
            MinaClientManager.getInstance().init(ConnectionConfig.create(RuntimeEnvironment.getApplication(), settings), null);
            // a connection that the client closes itself (as the offline login does), then a new one
            assertTrue(MinaClientManager.getInstance().connect());
            // Closes a live connection and then connects again, which leaves two connections
            // waiting to be accepted.
            MinaClientManager.getInstance().closeConnect();
            assertTrue(MinaClientManager.getInstance().connect());
            // The first accept returns the connection that closeConnect closed; the second is the
            // live one, kept as peer.
            server.accept().close();
            peer = server.accept();
        }
        // The server socket is already closed, so reconnects after this drop find no server.
        peer.close();
        // Waits up to 20 s for the client to notice the drop.
        for (long end = System.currentTimeMillis() + 20000; MinaClientManager.getInstance().isConnected() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        // disconnect runs on its own thread, so a hang shows up as a thread still alive after the
        // 20 s join and fails the assertion instead of blocking the test.
        Thread disconnect = new Thread(MinaClientManager.getInstance()::disconnect);
        disconnect.start();
        disconnect.join(20000);
        assertFalse(disconnect.isAlive());
    }
}
