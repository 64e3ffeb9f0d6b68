package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Wraps a call to the activity's finish body as an AspectJ AroundClosure, so around advice can
 * proceed with it.
 */
public class AbstractCurveChartMonitorActivity$FinishClosure extends AroundClosure {
    public AbstractCurveChartMonitorActivity$FinishClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // The state array holds the target activity at index 0 and the join point at index 1; the
        // args passed to run are not read.
        Object[] state = this.state;
        AbstractCurveChartMonitorActivity.finishAroundBody((AbstractCurveChartMonitorActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
