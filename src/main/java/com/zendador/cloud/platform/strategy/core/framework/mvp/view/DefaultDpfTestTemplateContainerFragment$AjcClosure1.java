/*
 * Holds the fragment, the view and the join point, in that order, in its state array; `run` calls
 * the fragment's `onViewCreated` body with them and returns null.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultDpfTestTemplateContainerFragment$AjcClosure1 extends AroundClosure {
   public DefaultDpfTestTemplateContainerFragment$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      DefaultDpfTestTemplateContainerFragment.onViewCreated_aroundBody0((DefaultDpfTestTemplateContainerFragment)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
