/*
 * Holds the message fragment and its onDestroy join point as state; when the aspect runs it, it
 * continues into DefaultCanMessageFragment.invokeSuperOnDestroy and returns null.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultCanMessageOnDestroyClosure extends AroundClosure {

    public DefaultCanMessageOnDestroyClosure(Object args[]){
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DefaultCanMessageFragment.invokeSuperOnDestroy((DefaultCanMessageFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
