/*
 * Around-closure that holds the fragment at state[0] and its join point at state[1]. When
 * DetectionReminderAspect proceeds, run calls onDestroy_aroundBody0 to do the real teardown.
 */
package com.zendador.cloud.platform.strategy.technician.ui.fragments.hybrid;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultMaintenanceScheduleFragment$OnDestroyClosure extends AroundClosure {
    public DefaultMaintenanceScheduleFragment$OnDestroyClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ((DefaultMaintenanceScheduleFragment) state[0]).onDestroy_aroundBody0((JoinPoint) state[1]);
        return null;
    }
}
