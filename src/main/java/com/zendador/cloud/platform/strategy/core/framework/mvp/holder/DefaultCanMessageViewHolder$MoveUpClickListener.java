/*
 * Handles a click on the move-up button by posting a move-up event for the first selected CAN
 * message. The work is not done in onClick itself. A join point built from the class-load static
 * part and a closure go to the behavior-trace aspect's around advice. The closure calls
 * onClick_aroundBody0, which reads the selection from the owning view holder's adapter.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.framework.event.CanMessageEvent;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DefaultCanMessageViewHolder$MoveUpClickListener implements View.OnClickListener {
	/**
	 * Prepared by the static initializer; onClick depends on it being non-null.
	 */
	private static JoinPoint.StaticPart onClickJp = null;
	final DefaultCanMessageViewHolder viewHolder;

	private static void initJoinPoints() {
		Factory factory = new Factory("DefaultCanMessageViewHolder.java", DefaultCanMessageViewHolder$MoveUpClickListener.class);
		onClickJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultCanMessageViewHolder$MoveUpClickListener", "android.view.View", "v", "", "void"), 129);
	}

	static {
		initJoinPoints();
	}

	DefaultCanMessageViewHolder$MoveUpClickListener(final DefaultCanMessageViewHolder viewHolder) {
		this.viewHolder = viewHolder;
	}

	// Invoked by the woven closure, which calls it by this name
	static final void onClick_aroundBody0(DefaultCanMessageViewHolder$MoveUpClickListener listener, View v, JoinPoint jp) {
		// The click is ignored when there is no adapter or when the selection is null or empty, so
		// get(0) below cannot be reached on an empty list.
		if (null != listener.viewHolder.mAdapter && listener.viewHolder.mAdapter.getSelectedMessages() != null && listener.viewHolder.mAdapter.getSelectedMessages().size() > 0) {
			// Moves only the first selected message. If three are selected, the other two are not
			// part of the event.
			CanMessageEvent.moveUp().post(listener.viewHolder.mAdapter.getSelectedMessages().get(0));
		}
	}

	@Override
	@UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.moveUpMessage")
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickJp, this, this, v);
			UmengBehaviorAspect.aspectOf().aroundJoinPoint(new DefaultCanMessageViewHolder$MoveUpClickListener$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// rethrow throws its argument as-is; the returned type exists only so this line can be
			// written as a throw.
			throw rethrow(throwable);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
