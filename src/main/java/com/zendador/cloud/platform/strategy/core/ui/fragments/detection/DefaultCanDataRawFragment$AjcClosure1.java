/*
 * Holds a fragment and its join point so the aspect around onDestroy can proceed; run casts the
 * two stored state entries and calls the fragment's static destroy body.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.detection;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultCanDataRawFragment$AjcClosure1 extends AroundClosure {
    public DefaultCanDataRawFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] threadClosure) {
        Object[] state = this.state;
        DefaultCanDataRawFragment.onDestroy_aroundBody0((DefaultCanDataRawFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
