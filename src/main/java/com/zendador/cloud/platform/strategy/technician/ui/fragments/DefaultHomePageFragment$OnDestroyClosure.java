/*
 * Runs the wrapped onDestroy body by calling DefaultHomePageFragment.onDestroyAround with the
 * fragment and join point stored at index 0 and index 1 of its state array.
 */
package com.zendador.cloud.platform.strategy.technician.ui.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultHomePageFragment$OnDestroyClosure extends AroundClosure {
    public DefaultHomePageFragment$OnDestroyClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        DefaultHomePageFragment.onDestroyAround((DefaultHomePageFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
