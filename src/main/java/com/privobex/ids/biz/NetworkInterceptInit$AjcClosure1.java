/*
 * Wraps the body of NetworkInterceptInit.init so it can be run later as an around closure.
 */
package com.privobex.ids.biz;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NetworkInterceptInit$AjcClosure1 extends AroundClosure {

    public NetworkInterceptInit$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args parameter is ignored; the body is called with the state captured at
        // construction, read as [instance, context, join point].
        Object[] state = this.state;
        NetworkInterceptInit.init_aroundBody0((NetworkInterceptInit) state[0], (Context) state[1], (JoinPoint) state[2]);
        return null;
    }
}
