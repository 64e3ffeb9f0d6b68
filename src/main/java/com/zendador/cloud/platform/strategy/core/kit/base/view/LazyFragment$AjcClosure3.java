/*
 * AspectJ around closure for LazyFragment.onViewCreated(View). run takes the fragment, view and
 * join point from the state array and calls onViewCreated_aroundBody2, whose body is empty.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LazyFragment$AjcClosure3 extends AroundClosure {
    public LazyFragment$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LazyFragment.onViewCreated_aroundBody2((LazyFragment)state[0], (View)state[1], (JoinPoint) state[2]);
        return null;
    }
}
