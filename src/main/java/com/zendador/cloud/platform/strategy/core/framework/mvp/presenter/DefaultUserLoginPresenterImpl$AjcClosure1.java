/*
 * Wraps a deferred login call as an AspectJ around closure; calling run forwards the state
 * captured at construction to login_aroundBody0.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultUserLoginPresenterImpl$AjcClosure1 extends AroundClosure {

    public DefaultUserLoginPresenterImpl$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Uses the constructor's array, not run's args; slots 0, 1 and 2 must hold the presenter,
        // login info and join point, or the casts fail.
        Object[] state = this.state;
        DefaultUserLoginPresenterImpl.login_aroundBody0((DefaultUserLoginPresenterImpl) state[0],
                (LoginInfoEntity) state[1], (JoinPoint) state[2]);
        // Callers always get null here.
        return null;
    }
}
