/*
 * Lets AspectJ around advice run the fragment's writeIniInfo body later through run, which returns
 * null.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultIniInfoFragment$AjcClosure1 extends AroundClosure {
    public DefaultIniInfoFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] _AjcArgs) {
        // Ignores _AjcArgs; the fragment and join point are taken from state, in that order.
        DefaultIniInfoFragment.writeIniInfo_aroundBody0((DefaultIniInfoFragment) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
