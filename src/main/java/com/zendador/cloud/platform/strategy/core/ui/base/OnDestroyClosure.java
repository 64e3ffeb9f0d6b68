/*
 * Carries the fragment and join point packed by BaseHybridFragment.onDestroy; running it ignores
 * its argument and calls onDestroyBody with that stored state.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class OnDestroyClosure extends AroundClosure {
    public OnDestroyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        BaseHybridFragment.onDestroyBody((BaseHybridFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
