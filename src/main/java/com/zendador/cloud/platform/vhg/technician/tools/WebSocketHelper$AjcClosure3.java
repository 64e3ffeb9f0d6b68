/*
 * Runs the body of WebSocketHelper.onWebSocketFailure when the WebSocketAspect advice proceeds,
 * unpacking the helper, throwable, response and join point from the closure state array.
 */
package com.zendador.cloud.platform.vhg.technician.tools;

import okhttp3.Response;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebSocketHelper$AjcClosure3 extends AroundClosure {
    public WebSocketHelper$AjcClosure3(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        WebSocketHelper.onWebSocketFailure_aroundBody2((WebSocketHelper) state[0],(Throwable) state[1],(Response) state[2],(JoinPoint) state[3]);
        return null;
    }
}
