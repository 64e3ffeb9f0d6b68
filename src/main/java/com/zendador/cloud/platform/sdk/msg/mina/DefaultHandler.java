/*
 * Adapts MINA's IoHandler callbacks to a ClientEventListener: each event first runs the adapter's
 * default handling, then is forwarded when a listener is set. Creation, opening, exceptions, and
 * received and sent messages reach the listener, while closing and idle events stop at the
 * adapter.
 */
package com.zendador.cloud.platform.sdk.msg.mina;

import com.zendador.cloud.platform.sdk.msg.mina.listener.ClientEventListener;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

class DefaultHandler extends IoHandlerAdapter {

    private ClientEventListener listener;

    public DefaultHandler () {}

    /**
     * May be set or replaced at any time; with none set, events are simply not forwarded.
     */
    public void setClientEventListener(ClientEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
        super.sessionCreated(session);
        if(this.listener != null) {
            this.listener.onSessionCreated();
        }
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        super.sessionOpened(session);
        if(this.listener != null) {
            // Opening, not creation, is reported as the connection event.
            this.listener.onSessionConnected();
        }
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        super.sessionClosed(session);
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        super.sessionIdle(session, status);
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        super.exceptionCaught(session, cause);
        if(this.listener != null) {
            listener.onExceptionCaught(cause);
        }
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        super.messageReceived(session, message);
        if(this.listener != null) {
            // The message object is passed on exactly as it was delivered to this handler.
            this.listener.onMessageReceived(message);
        }
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        super.messageSent(session, message);
        if(this.listener != null) {
            this.listener.onMessageSent(message);
        }
    }
}
