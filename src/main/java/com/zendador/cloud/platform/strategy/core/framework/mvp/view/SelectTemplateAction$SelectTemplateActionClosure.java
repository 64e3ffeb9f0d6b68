/*
 * Lets around advice run SelectTemplateAction.acceptBody later. run ignores its args and reads the
 * action, the menu item and the join point from state slots 0, 1 and 2, the order in which accept
 * packs them, then returns null for the void body.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectTemplateAction$SelectTemplateActionClosure extends AroundClosure {
    
    public SelectTemplateAction$SelectTemplateActionClosure(Object[] state){
        super(state);
        
    }
    public java.lang.Object run(java.lang.Object[] args){
        Object[] state = this.state;
        SelectTemplateAction action = (SelectTemplateAction)state[0];
        PopMenuItem popMenuItem = (PopMenuItem)state[1];
        JoinPoint joinPoint = (JoinPoint)state[2];
        SelectTemplateAction.acceptBody(action, popMenuItem, joinPoint);
        return null;
    }
}
