/*
 * Wraps the fragment and its join point for the aspect's onDestroy advice; running it calls
 * onDestroyAroundBody, with state[0] as the fragment and state[1] as the join point.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultOBDInfoFragmentOnDestroyClosure extends AroundClosure {
    public DefaultOBDInfoFragmentOnDestroyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DefaultOBDInfoFragment.onDestroyAroundBody((DefaultOBDInfoFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
