/*
 * Feeds JSON messages built by RemoteMessageFactory straight into RemoteManager.onReceived, with
 * no connection, and watches where they go. A call message is routed to the listeners of its
 * controller and method. A reply matching a waiting request goes to the reply listeners instead,
 * and a reply with no waiting request is delivered like a call. MessageHandler keeps its listeners
 * per controller and method name, and a listener may remove itself while being called. A request
 * subscribed without an open connection ends in onFailure with RemoteMessageSentException.
 */
package com.zendador.cloud.platform.sdk.msg.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallback;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallbackBridge;
import com.zendador.cloud.platform.sdk.msg.remote.bus.RemoteMessageCallbackEventImpl;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanBusControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusOpenChannelListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Messages of a remote diagnosis session: calls reach the listeners of their controller method, replies the request that waits for them. */
@RunWith(RobolectricTestRunner.class)
public class RemoteMessageRoutingTest {

    /**
     * Serialises an openCanChannel message with the given baud; with reply true the message takes
     * the answer form instead of the call form.
     */
    private static String open(int baud, boolean reply) {
        CanBusDataModel model = new CanBusDataModel();
        model.setBaud(baud);
        return RemoteMessageFactory.createRemoteMessage(new CanBusControllerHandler.Methods.OpenCanChannelMethod(model), reply).toJson();
    }

    @Test
    public void callsReachTheirListenersAndRepliesTheWaitingRequest() {
        final List<Integer> calls = new ArrayList<>();
        final List<RemoteMessage> replies = new ArrayList<>();
        // The controller's own listener type receives the decoded CanBusDataModel rather than the
        // raw message.
        CanBusControllerHandler.registerOpenCanChannelListener(new OnCanBusOpenChannelListener() {
            @Override
            protected void onOpenCanChannel(CanBusDataModel model) {
                calls.add(model.getBaud());
            }
        });
        // Receives the replies for canBusController.openCanChannel and is keyed by this test
        // instance, which unregister(this) at the end relies on.
        new RemoteMessageCallbackEventImpl("canBusController", "openCanChannel").register(this, replies::add);

        RemoteManager.getInstance().onReceived(open(250, false));
        // A closeCanChannel call reaches no openCanChannel listener, so calls stays [250].
        RemoteManager.getInstance().onReceived(RemoteMessageFactory.createRemoteMessage(
                new CanBusControllerHandler.Methods.CloseCanChannelMethod(), false).toJson());
        assertEquals("[250]", calls.toString());

        // Records a pending request with baud 500, so the matching reply below is taken as its
        // answer.
        RemoteMessageCallbackBridge.addCallbackMessage(RemoteMessage.fromJson(open(500, false)));
        RemoteManager.getInstance().onReceived(open(500, true));
        // The reply went to the reply listener and not to the call listener, so calls is still
        // [250].
        assertEquals(1, replies.size());
        assertEquals("[250]", calls.toString());

        // The 500 request was answered above, so this reply has no waiting request and is
        // delivered like a call: 125 reaches the listener and replies stays at 1.
        RemoteManager.getInstance().onReceived(open(125, true));
        assertEquals(1, replies.size());
        assertEquals("[250, 125]", calls.toString());
        new RemoteMessageCallbackEventImpl("canBusController", "openCanChannel").unregister(this);
    }

    /** A listener may unregister itself when its call comes, as the box connection's does on success. */
    @Test
    public void listenerThatUnregistersOnItsCallLeavesTheOthersTheirs() {
        final List<String> got = new ArrayList<>();
        // This listener unregisters itself during dispatch, and the other listener must still get
        // the same message.
        MessageHandler.registerListener("canBusController", "closeCanChannel", new OnMessageListener() {
            @Override
            public void onMessage(RemoteMessage message) {
                got.add("once");
                MessageHandler.unregisterListener(this);
            }
        });
        OnMessageListener other = message -> got.add("other");
        MessageHandler.registerListener("canBusController", "closeCanChannel", other);
        String close = RemoteMessageFactory.createRemoteMessage(new CanBusControllerHandler.Methods.CloseCanChannelMethod(), false).toJson();

        RemoteManager.getInstance().onReceived(close);
        RemoteManager.getInstance().onReceived(close);
        MessageHandler.unregisterListener(other);
        // The first message reaches both listeners and the second only the remaining one, giving
        // [once, other, other].
        assertEquals("[once, other, other]", got.toString());
    }

    @Test
    public void requestWithoutConnectionFails() throws Exception {
        final List<Throwable> failures = new ArrayList<>();
        // Uses a 3000 ms timeout, and this test never opens a connection.
        new RemoteMessageCallbackBridge().subscribeMessageCallback(RemoteMessage.fromJson(open(250, false)),
                new RemoteMessageCallback() {
                    @Override
                    public void onSuccess(RemoteMessage message) {
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        failures.add(e);
                    }
                }, 3000);
        // Polls for up to 20 s, idling the main looper every 10 ms so anything posted there can
        // run.
        for (long end = System.currentTimeMillis() + 20000; failures.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The exception is compared by simple class name, and the message shows the failures if
        // the check does not hold.
        assertTrue(String.valueOf(failures), failures.get(0).getClass().getSimpleName().equals("RemoteMessageSentException"));
    }
}
