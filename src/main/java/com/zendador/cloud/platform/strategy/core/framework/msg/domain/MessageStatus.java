/*
 * Records the outcome of sending one RemoteMessage. All three fields are plain properties, so a
 * new status reads sent as false and both references as null until set.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.domain;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;

/**
 * What became of one message sent: whether it went out, or why not.
 */
public class MessageStatus {

    private RemoteMessage message;
    private boolean sent;
    private Throwable throwable;

    public RemoteMessage getMessage() {
        return message;
    }

    public void setMessage(RemoteMessage message) {
        this.message = message;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
