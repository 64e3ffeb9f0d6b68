package com.zendador.cloud.platform.strategy.core.ui.adapters;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Runs getFragmentForPage_aroundBody0 when CanBusAspect proceeds: state holds the adapter, the
 * position and the join point.
 */
public class DefaultCanBusPageAdapter$AjcClosure1 extends AroundClosure {
    public DefaultCanBusPageAdapter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return ((DefaultCanBusPageAdapter) state[0]).getFragmentForPage_aroundBody0(Conversions.intValue(state[1]), (JoinPoint) state[2]);
    }
}
