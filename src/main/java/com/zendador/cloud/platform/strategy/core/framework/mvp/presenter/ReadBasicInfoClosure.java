/*
 * Lets AspectJ around advice proceed into the presenter's static readBasicInfoBody, using the
 * state it was constructed with.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReadBasicInfoClosure extends AroundClosure {
    public ReadBasicInfoClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DefaultBasicInfoPresenterImpl.readBasicInfoBody((DefaultBasicInfoPresenterImpl) state[0], (JoinPoint) state[1]);
        // Any result of the body is discarded, so proceeding always yields null.
        return null;
    }
}
