package com.zendador.cloud.platform.sdk.msg.mina.bus;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.sdk.rxbus.Bus;

/**
 * Connection events of the message server client, on their own bus: connecting (true when it is a
 * reconnect) and closed (true when the app closed it).
 */
public final class MinaBusProvider {

    private static final Bus BUS = new Bus();

    private static final MinaEvent CONNECTING = new MinaEvent("CONNECTING");
    private static final MinaEvent CLOSED = new MinaEvent("CLOSED");

    private MinaBusProvider() {
    }

    public static BaseEventImpl<Boolean> connecting() {
        return CONNECTING;
    }

    public static BaseEventImpl<Boolean> closed() {
        return CLOSED;
    }

    private static class MinaEvent extends BaseEventImpl<Boolean> {
        MinaEvent(String event) {
            super("MINA", event);
        }

        @Override
        protected Bus bus() {
            return BUS;
        }
    }
}
