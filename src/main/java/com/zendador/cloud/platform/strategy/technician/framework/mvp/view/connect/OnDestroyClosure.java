/*
 * Around-advice closure whose run ignores its argument and calls onDestroyAroundBody with the
 * fragment and join point that onDestroy stored at state indexes 0 and 1.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.connect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnDestroyClosure extends AroundClosure {

    public OnDestroyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DefaultCarBoxWifiConnectFragment.onDestroyAroundBody((DefaultCarBoxWifiConnectFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
