/*
 * AspectJ around closure for LazyFragment.onViewCreated(View, Bundle). run takes the fragment,
 * view, saved state and join point from the state array, in the order that method packs them, and
 * calls onViewCreated_aroundBody0.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.os.Bundle;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LazyFragment$AjcClosure1 extends AroundClosure {
    public LazyFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LazyFragment.onViewCreated_aroundBody0((LazyFragment)state[0], (View)state[1], (Bundle)state[2], (JoinPoint) state[3]);
        return null;
    }
}
