/*
 * Proceeds from WebSocketAspect's around advice into
 * MonitorWebSocketHelper.handleWebSocketFailure, using the state array built in
 * onWebSocketFailure.
 */
package com.zendador.cloud.platform.vhg.technician.tools;

import okhttp3.Response;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MonitorWebSocketHelperFailureClosure extends AroundClosure {
    public MonitorWebSocketHelperFailureClosure(Object[] args) {
        super(args);
    }

    /**
     * The args parameter is ignored; the values come from the captured state, and null stands for
     * the void result.
     */
    public Object run(Object[] args) {
        MonitorWebSocketHelper.handleWebSocketFailure(((MonitorWebSocketHelper) this.state[0]), ((Throwable) this.state[1]), ((Response) this.state[2]), ((JoinPoint) this.state[3]));
        return null;
    }
}
