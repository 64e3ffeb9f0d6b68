/*
 * Closure passed to DetectionReminderAspect around BaseFragment.onDestroy. Running it calls
 * onDestroyBody with the fragment and join point held in state[0] and state[1].
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("All")
public class BaseFragment$DestroyClosure extends AroundClosure {
    public BaseFragment$DestroyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BaseFragment.onDestroyBody((BaseFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
