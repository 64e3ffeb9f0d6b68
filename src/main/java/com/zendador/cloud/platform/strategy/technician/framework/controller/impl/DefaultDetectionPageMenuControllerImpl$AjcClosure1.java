/*
 * Lets AspectJ around advice proceed to addVarianceManagement_aroundBody0, using the controller,
 * list and join point stored in the closure's state array.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultDetectionPageMenuControllerImpl$AjcClosure1 extends AroundClosure {
    public DefaultDetectionPageMenuControllerImpl$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Uses the stored state rather than the args parameter; index 0 must hold the controller,
        // 1 the list and 2 the join point, or the casts throw.
        DefaultDetectionPageMenuControllerImpl.addVarianceManagement_aroundBody0((DefaultDetectionPageMenuControllerImpl) state[0], (List) state[1], (JoinPoint) state[2]);
        // Advice proceeding through this closure always gets null back.
        return null;
    }
}
