/*
 * Lets around advice run StartMonitorConsumer.acceptBody later, reading the consumer, the Void
 * value and the join point from state slots 0 to 2 in the order accept packs them. run returns
 * null.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StartMonitorConsumer$StartMonitorConsumerClosure extends AroundClosure {
    
    public StartMonitorConsumer$StartMonitorConsumerClosure(Object[] state){
        super(state);
        
    }
    public java.lang.Object run(java.lang.Object[] args){
        Object[] state = this.state;
        StartMonitorConsumer consumer = (StartMonitorConsumer)state[0];
        Void aVoid = (Void)state[1];
        JoinPoint joinPoint = (JoinPoint)state[2];
        StartMonitorConsumer.acceptBody(consumer, aVoid, joinPoint);
        return null;
    }
}
