/*
 * Wraps the user-info action's original body as an AspectJ around closure, so around advice can
 * proceed into it through run with the captured arguments.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseHomePageControllerImpl$AjcClosure1 extends AroundClosure {
   public BaseHomePageControllerImpl$AjcClosure1(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The state array must hold controller, activity and join point in that order; the args
      // passed to run are ignored.
      BaseHomePageControllerImpl.onUserInfoAction_aroundBody0((BaseHomePageControllerImpl) state[0], (DefaultHomePageActivity) state[1], (JoinPoint) state[2]);
      return null;
   }
}
