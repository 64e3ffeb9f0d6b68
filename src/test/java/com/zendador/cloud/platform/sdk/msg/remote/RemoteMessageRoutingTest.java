package com.zendador.cloud.platform.sdk.msg.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallback;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallbackBridge;
import com.zendador.cloud.platform.sdk.msg.remote.bus.RemoteMessageCallbackEventImpl;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.AbstractMessageListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Messages of a remote diagnosis session: calls reach the listeners of their controller method, replies the request that waits for them. */
@RunWith(RobolectricTestRunner.class)
public class RemoteMessageRoutingTest {

    public static class Reading {
        String name;
        int value;

        Reading(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    private static RemoteMessage message(String controller, String method, boolean reply, Object arg) {
        return RemoteMessageFactory.createRemoteMessage(new BaseControllerMethod(controller, method, arg) {
        }, reply);
    }

    @Test
    public void callsReachTheirListenersAndRepliesTheWaitingRequest() {
        final List<String> calls = new ArrayList<>();
        final List<RemoteMessage> replies = new ArrayList<>();
        MessageHandler.registerListener("CanBusController", "openChannel", new AbstractMessageListener<Reading>() {
            @Override
            protected void onReceivedData(Reading data) {
                calls.add(data.name + "=" + data.value);
            }
        });
        new RemoteMessageCallbackEventImpl("CanBusController", "openChannel").register(this, replies::add);

        RemoteManager.getInstance().onReceived(message("CanBusController", "openChannel", false, new Reading("rpm", 1200)).toJson());
        RemoteManager.getInstance().onReceived(message("CanBusController", "closeChannel", false, new Reading("x", 1)).toJson());
        assertEquals("[rpm=1200]", calls.toString());

        RemoteMessageCallbackBridge.addCallbackMessage(message("CanBusController", "openChannel", false, null));
        RemoteManager.getInstance().onReceived(message("CanBusController", "openChannel", true, new Reading("ok", 1)).toJson());
        assertEquals(1, replies.size());
        assertEquals("[rpm=1200]", calls.toString());

        RemoteManager.getInstance().onReceived(message("CanBusController", "openChannel", true, new Reading("late", 2)).toJson());
        assertEquals(1, replies.size());
        assertEquals("[rpm=1200, late=2]", calls.toString());
    }

    @Test
    public void requestWithoutConnectionFails() throws Exception {
        final List<Throwable> failures = new ArrayList<>();
        new RemoteMessageCallbackBridge().subscribeMessageCallback(message("DtcController", "read", false, null),
                new RemoteMessageCallback() {
                    @Override
                    public void onSuccess(RemoteMessage message) {
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        failures.add(e);
                    }
                }, 3000);
        for (long end = System.currentTimeMillis() + 20000; failures.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(failures), failures.get(0).getClass().getSimpleName().equals("RemoteMessageSentException"));
    }
}
