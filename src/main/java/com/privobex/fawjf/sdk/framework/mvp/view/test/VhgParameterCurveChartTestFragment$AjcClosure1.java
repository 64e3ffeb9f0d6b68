/*
 * Around-closure for the AspectJ behavior aspect in the VHG variant: state holds the fragment and
 * join point, and run forwards them to the static onProvideFragment body.
 */
package com.privobex.fawjf.sdk.framework.mvp.view.test;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VhgParameterCurveChartTestFragment$AjcClosure1 extends AroundClosure {
    public VhgParameterCurveChartTestFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return VhgParameterCurveChartTestFragment.onProvideFragment_aroundBody0((VhgParameterCurveChartTestFragment) state[0], (JoinPoint) state[1]);
    }
}
