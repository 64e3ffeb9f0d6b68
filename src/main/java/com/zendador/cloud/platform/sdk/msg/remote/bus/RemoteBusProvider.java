package com.zendador.cloud.platform.sdk.msg.remote.bus;

import com.zendador.sdk.rxbus.Bus;

/**
 * The bus that carries the replies to sent remote messages.
 */
public final class RemoteBusProvider {

    private RemoteBusProvider() {
    }

    public static Bus getInstance() {
        return Inner.INSTANCE;
    }

    private static class Inner {
        private static final Bus INSTANCE = new Bus();
    }
}
