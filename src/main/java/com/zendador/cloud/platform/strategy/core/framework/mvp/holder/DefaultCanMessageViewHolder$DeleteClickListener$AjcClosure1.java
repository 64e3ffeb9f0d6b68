/*
 * An AspectJ around closure that runs the delete listener's click body when advice proceeds, using
 * the arguments captured at construction.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultCanMessageViewHolder$DeleteClickListener$AjcClosure1 extends AroundClosure {
    public DefaultCanMessageViewHolder$DeleteClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args parameter is ignored. The stored state must hold the listener at 0, the View at
        // 1 and the JoinPoint at 2, or these casts throw.
        DefaultCanMessageViewHolder$DeleteClickListener.onClick_aroundBody0((DefaultCanMessageViewHolder$DeleteClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
