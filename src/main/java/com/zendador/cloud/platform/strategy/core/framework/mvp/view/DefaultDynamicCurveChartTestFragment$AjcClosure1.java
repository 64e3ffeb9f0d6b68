/*
 * Holds the fragment and join point so that around advice can later run the addShareCsvMenuItem
 * body.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultDynamicCurveChartTestFragment$AjcClosure1 extends AroundClosure {
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Reads only the stored state and ignores args; slot 0 must be the fragment and slot 1 the
        // join point.
        DefaultDynamicCurveChartTestFragment.addShareCsvMenuItem_aroundBody0((DefaultDynamicCurveChartTestFragment) state[0], (JoinPoint) state[1]);
        return null;
    }

    public DefaultDynamicCurveChartTestFragment$AjcClosure1(Object[] state) {
        super(state);
    }
}
