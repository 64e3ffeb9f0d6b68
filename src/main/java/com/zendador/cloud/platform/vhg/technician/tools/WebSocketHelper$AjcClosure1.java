/*
 * AspectJ around closure for arbitrationStrategy. When the advice proceeds, run unpacks the stored
 * helper, response result and join point and calls arbitrationStrategy_aroundBody0, the advised
 * body. It returns null to the advice.
 */
package com.zendador.cloud.platform.vhg.technician.tools;

import com.zendador.cloud.platform.vhg.technician.business.api.domain.VhgResponseResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebSocketHelper$AjcClosure1 extends AroundClosure {
    public WebSocketHelper$AjcClosure1(Object[] args) {
        super(args);
    }

    /**
     * State order {helper, result, join point} must match the array built in
     * arbitrationStrategy.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        WebSocketHelper.arbitrationStrategy_aroundBody0((WebSocketHelper) state[0], (VhgResponseResult) state[1], (JoinPoint) state[2]);
        return null;
    }
}
