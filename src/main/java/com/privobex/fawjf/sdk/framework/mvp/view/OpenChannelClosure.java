/*
 * Lets the tracing aspect run the open action: state holds the listener and its join point, and
 * run forwards both to openChannelBody, ignoring args and returning null.
 */
package com.privobex.fawjf.sdk.framework.mvp.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

class OpenChannelClosure extends AroundClosure {
    public OpenChannelClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CanOperationListener.openChannelBody((CanOperationListener) state[0], (JoinPoint) state[1]);
        return null;
    }
}
