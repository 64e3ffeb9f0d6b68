package com.zendador.cloud.platform.strategy.core.framework.msg.domain;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallback;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.MessageStatusCallback;

import io.reactivex.disposables.Disposable;

/**
 * Sends remote messages: at once with a status, or with a callback for the status or the reply.
 */
public interface IConversation {

    MessageStatus send(RemoteMessage message);

    Disposable send(RemoteMessage message, MessageStatusCallback callback);

    Disposable send(RemoteMessage message, RemoteMessageCallback callback);

    Disposable send(RemoteMessage message, RemoteMessageCallback callback, long timeout);
}
