/*
 * Around-closure that holds the fragment, its view and its join point at state[0..2]. When
 * DetectionReminderAspect proceeds, run calls onViewCreated_aroundBody2, which performs the real
 * onViewCreated.
 */
package com.zendador.cloud.platform.strategy.technician.ui.fragments.hybrid;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultMaintenanceScheduleFragment$OnViewCreatedClosure extends AroundClosure {
    public DefaultMaintenanceScheduleFragment$OnViewCreatedClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ((DefaultMaintenanceScheduleFragment) state[0]).onViewCreated_aroundBody2((View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
