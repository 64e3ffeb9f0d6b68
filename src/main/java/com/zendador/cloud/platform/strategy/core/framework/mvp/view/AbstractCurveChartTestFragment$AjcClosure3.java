/*
 * AroundClosure used by AbstractCurveChartTestFragment.onViewCreated. When the aspect's advice
 * proceeds, run unpacks the fragment, view and join point from state and calls onViewCreatedBody.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AbstractCurveChartTestFragment$AjcClosure3 extends AroundClosure {
    public AbstractCurveChartTestFragment$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AbstractCurveChartTestFragment.onViewCreatedBody((AbstractCurveChartTestFragment)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
