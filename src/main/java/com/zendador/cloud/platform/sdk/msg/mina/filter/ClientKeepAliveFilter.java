package com.zendador.cloud.platform.sdk.msg.mina.filter;

import com.zendador.cloud.platform.sdk.msg.mina.AttributeManager;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;

/**
 * Heartbeat of the client: when idle it sends HEARTBEAT_REQUEST and expects HEARTBEAT_RESPONSE,
 * and answers the server's request the same way. After MAX_TIMEOUT_COUNT unanswered heartbeats in
 * a row the session is closed (the client then reconnects).
 */
public class ClientKeepAliveFilter extends KeepAliveFilter {

    public static final String HEARTBEAT_REQUEST = "HEARTBEAT_REQUEST";
    public static final String HEARTBEAT_RESPONSE = "HEARTBEAT_RESPONSE";
    private static final int MAX_TIMEOUT_COUNT = 3;

    /**
     * @param interval seconds of idleness before a heartbeat is sent
     * @param timeout  seconds to wait for its answer
     */
    public ClientKeepAliveFilter(int interval, int timeout) {
        super(new MessageFactory(), IdleStatus.BOTH_IDLE, new TimeoutHandler(), interval, timeout);
    }

    private static class MessageFactory implements KeepAliveMessageFactory {

        @Override
        public boolean isRequest(IoSession session, Object message) {
            return HEARTBEAT_REQUEST.equals(String.valueOf(message).trim());
        }

        @Override
        public boolean isResponse(IoSession session, Object message) {
            boolean isResponse = HEARTBEAT_RESPONSE.equals(String.valueOf(message).trim());
            if (isResponse) {
                AttributeManager.getInstance().setKeepAliveTimeOut(session, false);
                AttributeManager.getInstance().clearTimeOutCount(session);
            }
            return isResponse;
        }

        @Override
        public Object getRequest(IoSession session) {
            return HEARTBEAT_REQUEST;
        }

        @Override
        public Object getResponse(IoSession session, Object request) {
            return HEARTBEAT_RESPONSE;
        }
    }

    private static class TimeoutHandler implements KeepAliveRequestTimeoutHandler {

        @Override
        public void keepAliveRequestTimedOut(KeepAliveFilter filter, IoSession session) {
            AttributeManager manager = AttributeManager.getInstance();
            manager.setKeepAliveTimeOut(session, true);
            manager.addTimeOutCount(session);
            if (manager.getTimeOutCount(session) >= MAX_TIMEOUT_COUNT) {
                manager.clearTimeOutCount(session);
                session.closeNow();
            }
        }
    }
}
