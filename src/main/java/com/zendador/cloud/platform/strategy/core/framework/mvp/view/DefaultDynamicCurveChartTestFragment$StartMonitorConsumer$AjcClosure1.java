/*
 * Lets around advice on StartMonitorConsumer.accept run the accept body later with the consumer,
 * its Void argument and the join point kept in state.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultDynamicCurveChartTestFragment$StartMonitorConsumer$AjcClosure1 extends AroundClosure {
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 1 is cast to Void, so the value it holds can only be null.
        DefaultDynamicCurveChartTestFragment$StartMonitorConsumer.accept_aroundBody0((DefaultDynamicCurveChartTestFragment$StartMonitorConsumer) state[0], (Void) state[1], (JoinPoint) state[2]);
        return null;
    }

    public DefaultDynamicCurveChartTestFragment$StartMonitorConsumer$AjcClosure1(Object[] state) {
        super(state);
    }
}
