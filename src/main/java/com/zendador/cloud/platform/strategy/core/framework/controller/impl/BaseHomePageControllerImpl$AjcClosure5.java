/*
 * Wraps the exit-account action's original body as an AspectJ around closure, so around advice can
 * proceed into it through run.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseHomePageControllerImpl$AjcClosure5 extends AroundClosure {
   public BaseHomePageControllerImpl$AjcClosure5(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // Reads the controller, activity and join point from the state set at construction; the args
      // passed to run go unused.
      BaseHomePageControllerImpl.onExitAccountAction_aroundBody4((BaseHomePageControllerImpl) state[0], (DefaultHomePageActivity) state[1], (JoinPoint) state[2]);
      return null;
   }
}
