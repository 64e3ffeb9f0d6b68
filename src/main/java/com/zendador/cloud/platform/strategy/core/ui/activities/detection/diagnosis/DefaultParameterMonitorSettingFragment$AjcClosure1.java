/*
 * An AspectJ around closure for the setting fragment's destroy logic: the state array holds the
 * fragment at index 0 and its join point at index 1, and run hands both to onDestroyBody.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultParameterMonitorSettingFragment$AjcClosure1 extends AroundClosure {
    public DefaultParameterMonitorSettingFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DefaultParameterMonitorSettingFragment.onDestroyBody((DefaultParameterMonitorSettingFragment)state[0], (JoinPoint)state[1]);
        return null;
    }
}
