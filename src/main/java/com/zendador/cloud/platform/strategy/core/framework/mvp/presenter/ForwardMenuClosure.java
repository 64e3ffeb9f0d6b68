/*
 * Around closure that lets the write-detection advice run the forward menu body with the
 * presenter, view name and join point stored by forwardMenu.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ForwardMenuClosure extends AroundClosure {

    public ForwardMenuClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // State order must match the array built in forwardMenu. Args is ignored, and null is
        // returned because the body is void.
        Object[] state = this.state;
        DefaultSimpleDetectionMenuPagePresenterImpl presenter = (DefaultSimpleDetectionMenuPagePresenterImpl) state[0];
        String viewName = (String) state[1];
        JoinPoint aroundClosureJoinPoint = (JoinPoint) state[2];
        DefaultSimpleDetectionMenuPagePresenterImpl.forwardMenuBody(presenter, viewName, aroundClosureJoinPoint);
        return null;
    }
}
