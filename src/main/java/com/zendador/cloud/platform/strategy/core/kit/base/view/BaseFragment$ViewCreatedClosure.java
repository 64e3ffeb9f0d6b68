/*
 * Closure passed to DetectionReminderAspect around BaseFragment.onViewCreated. Running it hands
 * the fragment, view, saved state and join point, stored in that order in state, to
 * onViewCreatedBody.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.os.Bundle;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("All")
public class BaseFragment$ViewCreatedClosure extends AroundClosure {
    public BaseFragment$ViewCreatedClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BaseFragment.onViewCreatedBody((BaseFragment) state[0], (View) state[1], (Bundle) state[2], (JoinPoint) state[3]);
        return null;
    }
}
