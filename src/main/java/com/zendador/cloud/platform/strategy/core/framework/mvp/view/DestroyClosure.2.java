package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Its state holds {fragment, join point}. run ignores its own args and calls onDestroyBody with
 * that state.
 */
public class DestroyClosure extends AroundClosure{

	public DestroyClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		DefaultDpfFragment.onDestroyBody((DefaultDpfFragment) state[0], (JoinPoint) state[1]);
		return null;
	}
}
