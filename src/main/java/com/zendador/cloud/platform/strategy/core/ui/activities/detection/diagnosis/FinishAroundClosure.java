/*
 * Runs the guarded finish of DefaultDynamicTestMonitorActivity for DynamicTestAspect, taking the
 * activity and join point from the state array it was built with.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FinishAroundClosure extends AroundClosure {
    public FinishAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Ignores the args passed to run and reads the construction state instead, whose order
        // must be activity and then join point.
        DefaultDynamicTestMonitorActivity.finishAroundBody0((DefaultDynamicTestMonitorActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
