/*
 * Wraps the detail fragment's destroy body so that an around advice can run it: run takes the
 * fragment and the join point from its stored state and calls onDestroyBody.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view;

public class RepositoryNewItemDetailFragment$AjcClosure1 extends org.aspectj.runtime.internal.AroundClosure {
    public RepositoryNewItemDetailFragment$AjcClosure1(java.lang.Object[] args) {
        super(args);
    }
    public java.lang.Object run(java.lang.Object[] args) {
        // The state array comes from onDestroy in a fixed order, fragment first and join point
        // second, and run returns null because the body is void.
        Object[] state = this.state;
        RepositoryNewItemDetailFragment caller = (RepositoryNewItemDetailFragment) state[0];
        org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[1];
        RepositoryNewItemDetailFragment.onDestroyBody(caller,joinPoint);
        return null;
    }
}
