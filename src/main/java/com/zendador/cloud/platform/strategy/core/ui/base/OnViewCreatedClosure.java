/*
 * Carries the fragment, its content view and the join point packed by
 * BaseHybridFragment.onViewCreated; running it ignores its argument and calls onViewCreatedBody
 * with them.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class OnViewCreatedClosure extends AroundClosure {
    public OnViewCreatedClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        BaseHybridFragment.onViewCreatedBody((BaseHybridFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
