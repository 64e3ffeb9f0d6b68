/*
 * Wraps a deferred call to CreateTemplateAction.acceptBody so that around advice can run it later.
 * The state array must hold the action, the menu item and the join point in that order, which is
 * how accept builds it.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateTemplateAction$CreateTemplateActionClosure extends AroundClosure {
    
    public CreateTemplateAction$CreateTemplateActionClosure(Object[] state){
        super(state);
        
    }
    public java.lang.Object run(java.lang.Object[] args){
        Object[] state = this.state;
        CreateTemplateAction action = (CreateTemplateAction)state[0];
        PopMenuItem popMenuItem = (PopMenuItem)state[1];
        JoinPoint joinPoint = (JoinPoint)state[2];
        CreateTemplateAction.acceptBody(action, popMenuItem, joinPoint);
        return null;
    }
}
