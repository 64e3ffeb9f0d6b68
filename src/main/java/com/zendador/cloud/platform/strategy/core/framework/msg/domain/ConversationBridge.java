/*
 * Package-private singleton that does the actual sending through RemoteManager. Every operation is
 * wrapped in a MutableObservable. The two status overloads check the connection and either send
 * the message or record a MinaNotConnectedException on a MessageStatus. The two reply-callback
 * overloads check the connection and then either register the message and callback with the
 * RemoteMessageCallbackBridge, optionally with a timeout, or fail the callback at once.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.domain;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallback;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallbackBridge;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.MessageStatusCallback;
import com.zendador.cloud.platform.strategy.core.framework.msg.exception.MinaNotConnectedException;

import io.reactivex.disposables.Disposable;

final class ConversationBridge implements IConversation {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ConversationBridge mInstance;
    private RemoteMessageCallbackBridge mMessageCallbackBridge;

    private ConversationBridge() {
        this.mMessageCallbackBridge = new RemoteMessageCallbackBridge();
    }

    public static ConversationBridge getInstance() {
        // An instance is also rebuilt when its callback bridge is null; the replacement starts
        // with a new, empty callback bridge.
        if (mInstance == null || mInstance.mMessageCallbackBridge == null) {
            synchronized (ConversationBridge.class) {
                // Checked again under the class lock so that callers racing past the first check
                // create only one instance.
                if (mInstance == null || mInstance.mMessageCallbackBridge == null) {
                    mInstance = new ConversationBridge();
                }
            }
        }

        return mInstance;
    }

    public static boolean isConnected() {
        return RemoteManager.getInstance().isConnected();
    }

    private static boolean _send_message(RemoteMessage message) {
        // RemoteManager's boolean result becomes the MessageStatus sent flag.
        return RemoteManager.getInstance().sendMessage(message);
    }

    public RemoteMessageCallbackBridge getMessageCallbackBridge() {
        return mMessageCallbackBridge;
    }

    @Override
    public MessageStatus send(RemoteMessage message) {
        // The result of execute() is cast to MessageStatus, the type the emitter produces.
        return (MessageStatus) MutableObservable
                .create(emitter -> {
                    MessageStatus status = new MessageStatus();
                    status.setMessage(message);
                    // Connection is checked for every message. When not connected, the sent flag
                    // is left unset and the status instead carries a MinaNotConnectedException.
                    if (isConnected()) {
                        status.setSent(_send_message(message));
                    } else {
                        status.setThrowable(new MinaNotConnectedException());
                    }
                    emitter.onNext(status);
                })
                .execute();
    }

    @Override
    public Disposable send(RemoteMessage message, MessageStatusCallback callback) {
        return MutableObservable
                .<MessageStatus>create(emitter -> {
                    MessageStatus status = new MessageStatus();
                    status.setMessage(message);
                    if (isConnected()) {
                        status.setSent(_send_message(message));
                    } else {
                        status.setThrowable(new MinaNotConnectedException());
                    }
                    emitter.onNext(status);
                })
                .execute(callback);
    }

    @Override
    public Disposable send(RemoteMessage message, RemoteMessageCallback callback) {
        return MutableObservable
                .<Boolean>create(emitter -> emitter.onNext(isConnected()))
                .execute(isConnected -> {
                    if (isConnected) {
                        // When connected, the message and callback go to the callback bridge
                        // together.
                        mMessageCallbackBridge.subscribeMessageCallback(message, callback);
                    } else {
                        // When not connected, the callback fails at once and nothing is
                        // registered.
                        callback.onFailure(new MinaNotConnectedException());
                    }
                });
    }

    @Override
    public Disposable send(RemoteMessage message, RemoteMessageCallback callback, long timeout) {
        return MutableObservable
                .<Boolean>create(emitter -> emitter.onNext(isConnected()))
                .execute(isConnected -> {
                    if (isConnected) {
                        // The timeout is passed to the callback bridge unchanged; its unit is not
                        // set here.
                        mMessageCallbackBridge.subscribeMessageCallback(message, callback, timeout);
                    } else {
                        callback.onFailure(new MinaNotConnectedException());
                    }
                });
    }

}
