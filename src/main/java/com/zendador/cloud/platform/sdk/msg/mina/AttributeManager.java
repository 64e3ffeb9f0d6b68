/*
 * Holds one shared MINA session reference behind a lazily built singleton, and keeps heartbeat
 * state as attributes on whichever session is passed in, so the timeout flag and count live per
 * session rather than in this object.
 */
package com.zendador.cloud.platform.sdk.msg.mina;

import org.apache.mina.core.session.IoSession;

public class AttributeManager {

    private static AttributeManager mInstance;
    private IoSession mSession;

    private AttributeManager() {
    }

    public static AttributeManager getInstance() {
        if (mInstance == null) {
            synchronized (AttributeManager.class) {
                if (mInstance == null) {
                    mInstance = new AttributeManager();
                }
            }
        }
        return mInstance;
    }

    public void setSession(IoSession session) {
        mSession = session;
    }

    public void closeSession() {
        if (mSession != null) {
            // Passing true closes the session at once; the reference stays set until removeSession
            // clears it.
            mSession.close(true);
        }
    }

    public void removeSession() {
        mSession = null;
    }

    private static final String MINA_KEY_IS_KEEP_ALIVE_TIMEOUT = "MINA_KEY_IS_KEEP_ALIVE_TIMEOUT";

    /**
     * 设置心跳状态
     */
    public void setKeepAliveTimeOut(IoSession session, boolean isTimeout) {
        session.setAttribute(MINA_KEY_IS_KEEP_ALIVE_TIMEOUT, Boolean.valueOf(isTimeout));
    }

    /**
     * 判断是否心跳超时
     */
    public boolean isKeepAliveTimeOut(IoSession session) {
        // An unset attribute reads as false.
        return (Boolean) session.getAttribute(MINA_KEY_IS_KEEP_ALIVE_TIMEOUT, false);
    }

    /**
     * 心跳超时次数
     */
    private static final String MINA_KEY_TIMEOUT_COUNT = "MINA_KEY_TIMEOUT_COUNT";

    public void addTimeOutCount(IoSession session) {
        // Starting from 0 when unset, two calls leave the count at 2; the read and the write are
        // separate steps.
        int count = getTimeOutCount(session);
        session.setAttribute(MINA_KEY_TIMEOUT_COUNT, count + 1);
    }

    public int getTimeOutCount(IoSession session) {
        return (int) session.getAttribute(MINA_KEY_TIMEOUT_COUNT, 0);
    }

    public void clearTimeOutCount(IoSession session) {
        session.setAttribute(MINA_KEY_TIMEOUT_COUNT, 0);
    }

}
