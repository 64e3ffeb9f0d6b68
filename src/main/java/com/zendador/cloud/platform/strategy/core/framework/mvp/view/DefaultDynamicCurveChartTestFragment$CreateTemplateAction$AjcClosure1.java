/*
 * Lets around advice on CreateTemplateAction.accept run the accept body later, using the action,
 * menu item and join point stored at construction.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultDynamicCurveChartTestFragment$CreateTemplateAction$AjcClosure1 extends AroundClosure {
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order is fixed as action, PopMenuItem, join point; any other order throws
        // ClassCastException here.
        DefaultDynamicCurveChartTestFragment$CreateTemplateAction.accept_aroundBody0((DefaultDynamicCurveChartTestFragment$CreateTemplateAction) state[0], (PopMenuItem) state[1], (JoinPoint) state[2]);
        return null;
    }

    public DefaultDynamicCurveChartTestFragment$CreateTemplateAction$AjcClosure1(Object[] state) {
        super(state);
    }
}
