/*
 * AspectJ around closure for writeIniInfo. state[0] holds the fragment and state[1] its join
 * point, and run calls the write body with them, returning null because that body is void.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultCodeInfoFragment$AjcClosure1 extends AroundClosure {
    public DefaultCodeInfoFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] _AjcArgs) {
        DefaultCodeInfoFragment.writeIniInfo_aroundBody0((DefaultCodeInfoFragment) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
