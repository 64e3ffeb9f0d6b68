/*
 * AspectJ around closure for BaseTitleBarFragment.onViewCreated. run unpacks the state array in
 * the order that method packs it (fragment, view, join point), calls onViewCreated_aroundBody0 and
 * returns null because the body is void.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseTitleBarFragment$AjcClosure1 extends AroundClosure {
    public BaseTitleBarFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BaseTitleBarFragment.onViewCreated_aroundBody0((BaseTitleBarFragment)state[0], (View)state[1], (JoinPoint) state[2]);
        return null;
    }
}
