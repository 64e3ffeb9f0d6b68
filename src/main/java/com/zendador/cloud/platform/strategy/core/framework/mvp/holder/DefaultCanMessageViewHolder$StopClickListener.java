/*
 * Handles a click on the stop button by asking the owning view holder to stop sending CAN
 * messages. onClick does not call the handler directly. It makes a join point from the class-load
 * static part and hands a closure to the behavior-trace aspect's around advice. The closure runs
 * onClick_aroundBody0.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DefaultCanMessageViewHolder$StopClickListener implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickJp = null;
	/**
	 * Owning holder; stopping goes through its channel-open check, not straight to the event.
	 */
	final DefaultCanMessageViewHolder viewHolder;

	private static void initJoinPoints() {
		Factory factory = new Factory("DefaultCanMessageViewHolder.java", DefaultCanMessageViewHolder$StopClickListener.class);
		onClickJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultCanMessageViewHolder$StopClickListener", "android.view.View", "v", "", "void"), 161);
	}

	static {
		initJoinPoints();
	}

	DefaultCanMessageViewHolder$StopClickListener(final DefaultCanMessageViewHolder viewHolder) {
		this.viewHolder = viewHolder;
	}

	// Invoked by the woven closure, which calls it by this name
	static final void onClick_aroundBody0(DefaultCanMessageViewHolder$StopClickListener listener, View v, JoinPoint jp) {
		// stopSendCanMessage posts the stop event only while the CAN channel is open; otherwise a
		// tip is shown and nothing is posted.
		listener.viewHolder.stopSendCanMessage();
	}

	@Override
	@UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.stopSendMessage")
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickJp, this, this, v);
			UmengBehaviorAspect.aspectOf().aroundJoinPoint(new DefaultCanMessageViewHolder$StopClickListener$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Same unwrapped rethrow as the other listeners: the exception object raised by the
			// advice is the one that escapes.
			throw rethrow(throwable);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
