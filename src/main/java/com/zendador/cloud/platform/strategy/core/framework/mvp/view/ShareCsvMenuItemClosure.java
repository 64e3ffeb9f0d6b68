/*
 * Wraps a captured call as an AspectJ around-closure, so running it invokes the static share-CSV
 * menu body on the saved fragment.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareCsvMenuItemClosure extends AroundClosure {
    public ShareCsvMenuItemClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state array must hold the fragment at index 0 and the join point at index 1; run
        // ignores its args and always returns null.
        Object[] state = this.state;
        JoinPoint point = (JoinPoint) state[1];
        AbstractCurveChartTestFragment.addShareCsvMenuItemBody((AbstractCurveChartTestFragment) state[0], point);
        return null;
    }
}
