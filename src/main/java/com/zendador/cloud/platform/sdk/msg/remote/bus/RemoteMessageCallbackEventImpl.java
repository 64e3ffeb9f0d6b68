/*
 * An event type whose payload is a RemoteMessage. Its bus() override ties each instance to the bus
 * from RemoteBusProvider.getInstance(), and both constructors pass the event name, optionally with
 * a group, to BaseEventImpl.
 */
package com.zendador.cloud.platform.sdk.msg.remote.bus;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.sdk.rxbus.Bus;

public class RemoteMessageCallbackEventImpl extends BaseEventImpl<RemoteMessage> {
    public RemoteMessageCallbackEventImpl(@NonNull String event) {
        super(event);
    }

    public RemoteMessageCallbackEventImpl(@NonNull String group, @NonNull String event) {
        super(group, event);
    }

    @Override
    protected Bus bus() {
        return RemoteBusProvider.getInstance();
    }
}
