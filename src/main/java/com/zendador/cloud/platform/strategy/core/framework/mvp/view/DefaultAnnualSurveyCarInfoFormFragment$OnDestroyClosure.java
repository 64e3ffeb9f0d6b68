/*
 * Runs the fragment's real onDestroy work for an AspectJ around closure: run unpacks the fragment
 * and join point held in state, calls onDestroyAroundBody with them, and returns null.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultAnnualSurveyCarInfoFormFragment$OnDestroyClosure extends AroundClosure {
    public DefaultAnnualSurveyCarInfoFormFragment$OnDestroyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DefaultAnnualSurveyCarInfoFormFragment.onDestroyAroundBody((DefaultAnnualSurveyCarInfoFormFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
