/*
 * Carries the fragment and join point captured by onDestroy so the around advice can run the real
 * destroy body; run always returns null.
 */
package com.zendador.cloud.platform.strategy.core.framework.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultTitleBarFragment$AjcClosure1 extends AroundClosure {
    public DefaultTitleBarFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        DefaultTitleBarFragment.onDestroy_aroundBody0((DefaultTitleBarFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
