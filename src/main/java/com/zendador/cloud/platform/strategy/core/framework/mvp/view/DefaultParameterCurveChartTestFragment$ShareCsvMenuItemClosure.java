/*
 * Defers a call to DefaultParameterCurveChartTestFragment.addShareCsvMenuItemBody for around
 * advice, reading the fragment from state slot 0 and the join point from slot 1. run returns null
 * because the body yields no value.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultParameterCurveChartTestFragment$ShareCsvMenuItemClosure extends AroundClosure {
    
    public DefaultParameterCurveChartTestFragment$ShareCsvMenuItemClosure(Object[] state){
        super(state);
        
    }
    public java.lang.Object run(java.lang.Object[] args){
        Object[] state = this.state;
        DefaultParameterCurveChartTestFragment target = (DefaultParameterCurveChartTestFragment)state[0];
        JoinPoint joinPoint = (JoinPoint)state[1];
        DefaultParameterCurveChartTestFragment.addShareCsvMenuItemBody(target, joinPoint);
        return null;
    }
}
