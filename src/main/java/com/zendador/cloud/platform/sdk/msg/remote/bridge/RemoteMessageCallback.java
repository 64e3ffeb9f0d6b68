package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;

/**
 * Gets the reply to a sent remote message (onSuccess) or why none came (onFailure).
 */
public abstract class RemoteMessageCallback {

    public abstract void onSuccess(RemoteMessage message);

    public abstract void onFailure(Throwable throwable);

    public void onNext(RemoteMessage message) {
        onSuccess(message);
    }

    public void onError(Throwable throwable) {
        onFailure(throwable);
    }

    public void onComplete() {
    }
}
