/*
 * Defers a call to DefaultParameterCurveChartTestFragment.onProvideFragmentBody for around advice,
 * reading the fragment from state slot 0 and the join point from slot 1. The body's result goes
 * back to the advice as the closure's return value.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultParameterCurveChartTestFragment$ProvideFragmentClosure extends AroundClosure {
    
    public DefaultParameterCurveChartTestFragment$ProvideFragmentClosure(Object[] state){
        super(state);
        
    }
    public java.lang.Object run(java.lang.Object[] args){
        Object[] state = this.state;
        DefaultParameterCurveChartTestFragment target = (DefaultParameterCurveChartTestFragment)state[0];
        JoinPoint joinPoint = (JoinPoint)state[1];
        return DefaultParameterCurveChartTestFragment.onProvideFragmentBody(target, joinPoint);
    }
}
