/*
 * Holds the receiver, order number and task code of one conversation. Each send sets the message's
 * destination to this conversation's receiver and then hands the message to the shared
 * ConversationBridge instance. Because the passed message itself is changed, sending one message
 * object through two conversations leaves it addressed to whichever sent it last.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.domain;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallback;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.MessageStatusCallback;

import io.reactivex.disposables.Disposable;

public class Conversation implements IConversation {

    private String receiver;
    private String orderNumber;
    private String taskCode;

    /**
     * Static and delegated: connection state belongs to the shared bridge, not to a single
     * conversation.
     */
    public static boolean isConnected() {
        return ConversationBridge.getInstance().isConnected();
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        // Null becomes an empty string, so after a set this getter never returns null. Before any
        // set it still returns null.
        if (orderNumber == null) {
            this.orderNumber = "";
        } else {
            this.orderNumber = orderNumber;
        }
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        if (taskCode == null) {
            this.taskCode = "";
        } else {
            this.taskCode = taskCode;
        }
    }

    @Override
    public MessageStatus send(RemoteMessage message) {
        // Uses whatever receiver is held at call time, which is null if setReceiver was never
        // called.
        message.setTo(receiver);
        return ConversationBridge.getInstance().send(message);
    }

    @Override
    public Disposable send(RemoteMessage message, MessageStatusCallback callback) {
        // The callback overloads differ only in what the bridge does with the message; addressing
        // is the same for all of them.
        message.setTo(receiver);
        return ConversationBridge.getInstance().send(message, callback);
    }

    @Override
    public Disposable send(RemoteMessage message, RemoteMessageCallback callback) {
        message.setTo(receiver);
        return ConversationBridge.getInstance().send(message, callback);
    }

    @Override
    public Disposable send(RemoteMessage message, RemoteMessageCallback callback, long timeout) {
        message.setTo(receiver);
        return ConversationBridge.getInstance().send(message, callback, timeout);
    }

}
