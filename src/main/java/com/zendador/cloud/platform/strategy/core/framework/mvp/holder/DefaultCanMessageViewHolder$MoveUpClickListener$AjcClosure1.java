/*
 * Wraps the move-up listener's click body so around advice can proceed into it with the listener,
 * View and JoinPoint captured when the closure was built.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultCanMessageViewHolder$MoveUpClickListener$AjcClosure1 extends AroundClosure {
    public DefaultCanMessageViewHolder$MoveUpClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Uses state rather than args. The casts need the slots ordered listener, View, JoinPoint.
        DefaultCanMessageViewHolder$MoveUpClickListener.onClick_aroundBody0((DefaultCanMessageViewHolder$MoveUpClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
