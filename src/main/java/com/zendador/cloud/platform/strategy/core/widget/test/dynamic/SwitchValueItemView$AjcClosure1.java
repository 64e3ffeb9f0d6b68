/*
 * Wraps AspectJ around advice for SwitchValueItemView: the view and Context are kept in the
 * closure state, and run passes them to the unadvised createTextInputLayout body.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.dynamic;

import android.content.Context;

import org.aspectj.runtime.internal.AroundClosure;

public class SwitchValueItemView$AjcClosure1 extends AroundClosure {
    public SwitchValueItemView$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        return SwitchValueItemView.createTextInputLayout_aroundBody0((SwitchValueItemView) this.state[0], (Context) this.state[1]);
    }
}
