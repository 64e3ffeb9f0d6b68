package com.zendador.cloud.platform.strategy.core.ui.adapters;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Lets UmengBehaviorAspect run the body of onProvideMonitorChartFragment: state[0] is the adapter
 * and state[1] the join point, in the order the adapter builds them.
 */
public class DefaultParameterMonitorPagerAdapter$AjcClosure3 extends AroundClosure {
    public DefaultParameterMonitorPagerAdapter$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return DefaultParameterMonitorPagerAdapter.onProvideMonitorChartFragment_aroundBody2((DefaultParameterMonitorPagerAdapter) state[0], (JoinPoint) state[1]);
    }
}
