/*
 * Holds the fragment and its join point as closure state; running the closure calls the fragment's
 * static onDestroyAdvice, which does the listener cleanup and the base onDestroy.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultExpertUserDetailFragmentOnDestroyClosure extends AroundClosure {
    public DefaultExpertUserDetailFragmentOnDestroyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DefaultExpertUserDetailFragment.onDestroyAdvice((DefaultExpertUserDetailFragment)state[0], (JoinPoint)state[1]);
        return null;
    }
}
