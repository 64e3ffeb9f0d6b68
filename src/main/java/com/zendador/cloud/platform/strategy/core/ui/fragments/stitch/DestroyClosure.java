/*
 * AspectJ around-closure that runs the fragment's destroy body with the fragment and join point it
 * was built with.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.stitch;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DestroyClosure extends AroundClosure {
    public DestroyClosure(Object[] arr) {
        super(arr);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state array must hold the fragment at index 0 and the JoinPoint at index 1, or the
        // casts fail; args is ignored.
        DefaultStitchCanFragment.onDestroyBody((DefaultStitchCanFragment)state[0],(JoinPoint)state[1]);
        return null;
    }
}
