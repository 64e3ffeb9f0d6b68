/*
 * Around-closure for the AspectJ behavior aspect: its state array holds the fragment and its join
 * point, and run passes both to the static onProvideFragment body when the aspect proceeds.
 */
package com.privobex.fawjf.sdk.framework.mvp.view.test;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ParameterCurveChartTestFragment$AjcClosure1 extends AroundClosure {
    public ParameterCurveChartTestFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return ParameterCurveChartTestFragment.onProvideFragment_aroundBody0((ParameterCurveChartTestFragment) state[0], (JoinPoint) state[1]);
    }
}
