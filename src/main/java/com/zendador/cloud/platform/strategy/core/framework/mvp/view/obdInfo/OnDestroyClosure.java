/*
 * Around-advice closure that keeps the fragment and its join point in its state and, when run,
 * calls DefaultOBDInfoBaseFragment.onDestroyBody with them, ignoring the run arguments.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnDestroyClosure extends AroundClosure {
    public OnDestroyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DefaultOBDInfoBaseFragment.onDestroyBody((DefaultOBDInfoBaseFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
