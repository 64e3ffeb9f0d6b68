package com.zendador.cloud.platform.strategy.core.ui.adapters;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Lets UmengBehaviorAspect run the body of onProvideMonitorTableFragment: state[0] is the adapter
 * and state[1] the join point, in the order the adapter builds them.
 */
public class DefaultParameterMonitorPagerAdapter$AjcClosure1 extends AroundClosure {
    public DefaultParameterMonitorPagerAdapter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return DefaultParameterMonitorPagerAdapter.onProvideMonitorTableFragment_aroundBody0((DefaultParameterMonitorPagerAdapter) state[0], (JoinPoint) state[1]);
    }
}
