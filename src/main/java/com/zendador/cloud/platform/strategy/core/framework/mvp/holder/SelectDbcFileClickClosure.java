/*
 * AspectJ around-closure that runs the DBC file selection click body when the surrounding advice
 * proceeds.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectDbcFileClickClosure extends AroundClosure {
	public SelectDbcFileClickClosure(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		// State order is listener, clicked view, then join point, matching how onClick packs it.
		Object listener = this.state[0];
		Object view = this.state[1];
		Object thisJoinPoint = this.state[2];
		SelectDbcFileListener.onClickBody((SelectDbcFileListener) listener, (View) view, (JoinPoint) thisJoinPoint);
		return null;
	}
}
