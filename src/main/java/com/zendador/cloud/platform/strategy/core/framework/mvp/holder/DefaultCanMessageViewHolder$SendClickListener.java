/*
 * Handles a click on the send button by asking the owning view holder to start sending the
 * selected CAN messages. The click passes through the behavior-trace aspect first. onClick builds
 * a join point from the static part set at class load and gives the aspect's around advice a
 * closure. The closure calls onClick_aroundBody0.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DefaultCanMessageViewHolder$SendClickListener implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickJp = null;
	/**
	 * Owning holder; its protected send method is reachable because both classes share a package.
	 */
	final DefaultCanMessageViewHolder viewHolder;

	private static void initJoinPoints() {
		Factory factory = new Factory("DefaultCanMessageViewHolder.java", DefaultCanMessageViewHolder$SendClickListener.class);
		onClickJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultCanMessageViewHolder$SendClickListener", "android.view.View", "v", "", "void"), 153);
	}

	static {
		initJoinPoints();
	}

	DefaultCanMessageViewHolder$SendClickListener(final DefaultCanMessageViewHolder viewHolder) {
		this.viewHolder = viewHolder;
	}

	// Invoked by the woven closure, which calls it by this name
	static final void onClick_aroundBody0(DefaultCanMessageViewHolder$SendClickListener listener, View v, JoinPoint jp) {
		// startSendCanMessage checks that the CAN channel is open before anything is posted. When
		// it is closed, this click only produces a tip.
		listener.viewHolder.startSendCanMessage();
	}

	@Override
	@UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.startSendMessage")
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickJp, this, this, v);
			UmengBehaviorAspect.aspectOf().aroundJoinPoint(new DefaultCanMessageViewHolder$SendClickListener$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Rethrows the caught throwable itself, so any checked or unchecked exception from the
			// advice keeps its type.
			throw rethrow(throwable);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
