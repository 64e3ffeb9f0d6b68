/*
 * Carries the fragment, its view and the join point captured by onViewCreated so the around advice
 * can run the real view setup body; run always returns null.
 */
package com.zendador.cloud.platform.strategy.core.framework.base;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultTitleBarFragment$AjcClosure3 extends AroundClosure {
    public DefaultTitleBarFragment$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        DefaultTitleBarFragment.onViewCreated_aroundBody2((DefaultTitleBarFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
