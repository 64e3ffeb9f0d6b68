/*
 * Lets AspectJ around advice proceed into the presenter's static closeCanChannelBody, using the
 * state it was constructed with.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CloseCanChannelClosure extends AroundClosure {
    public CloseCanChannelClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Ignores args; state must hold the presenter, then the join point, or these casts throw.
        DefaultCanDataPresenterImpl.closeCanChannelBody((DefaultCanDataPresenterImpl) state[0], (JoinPoint) state[1]);
        return null;
    }
}
