/*
 * Handles the open and close actions of a CAN bus operation button by posting CAN bus events, with
 * each action first passed through the Umeng behavior aspect. openChannel and closeChannel each
 * build a join point from a static part prepared at class load, wrap the real body in a closure,
 * and hand that closure to the aspect's around advice. The advice then runs openChannelBody or
 * closeChannelBody when it proceeds. The open path reads the channel and baud currently selected
 * on the owning holder.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.widget.button.CanBusOperationButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChannelOperationListener implements CanBusOperationButton.OnOperationListener {

	/**
	 * Static join point parts for openChannel and closeChannel; the static initializer sets them,
	 * so they are ready before either instance method can run.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	private static JoinPoint.StaticPart ajc$tjp_1 = null;

	static {
		ajc$preClinit();
	}

	final DefaultCanDataViewHolder holder;

	private static void ajc$preClinit() {
		Factory factory = new Factory("DefaultCanDataViewHolder.java", ChannelOperationListener.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "openChannel", "com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultCanDataViewHolder$1", "", "", "", "void"), 150);
		ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "closeChannel", "com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultCanDataViewHolder$1", "", "", "", "void"), 162);
	}

	ChannelOperationListener(DefaultCanDataViewHolder holder) {
		super();
		this.holder = holder;
	}

	/**
	 * Runs only through ChannelOpenClosure, so the advice decides whether and when the event is
	 * posted.
	 */
	static final void openChannelBody(ChannelOperationListener channelOperationListener, JoinPoint joinPoint) {
		CanBusDataModel canBusDataModel = new CanBusDataModel();

		CanBusType.Channel selectedChannel = channelOperationListener.holder.getSelectedChannel();
		CanBusType.Baud selectedBaud = channelOperationListener.holder.getSelectedBaud();

		// A missing selection is sent as -1 while the other value is still filled in; for example,
		// with no channel chosen and a baud selected, canIndex is -1 and the baud is the selected
		// value.
		canBusDataModel.setCanIndex(selectedChannel != null ? selectedChannel.getChannelId() : -1);
		canBusDataModel.setBaud(selectedBaud != null ? selectedBaud.getBaud() : -1);
		CanBusEvent.openCanChannel().post(new CanBusDataModel[] { canBusDataModel });
	}

	@Override
	@UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.openCanChannel")
	public void openChannel() {
		try {
			UmengBehaviorAspect.aspectOf().aroundJoinPoint(new ChannelOpenClosure(new Object[]{
					this, Factory.makeJP(ajc$tjp_0, this, this)
			}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Any throwable from the advice is rethrown unchanged instead of being wrapped.
			throw rethrow(throwable);
		}
	}

	static final void closeChannelBody(ChannelOperationListener channelOperationListener, JoinPoint joinPoint) {
		CanBusEvent.closeCanChannel().post();
	}

	@Override
	@UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.closeCanChannel")
	public void closeChannel() {
		try {
			UmengBehaviorAspect.aspectOf().aroundJoinPoint(new ChannelCloseClosure(new Object[]{
					this, Factory.makeJP(ajc$tjp_1, this, this)
			}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * The erased generic cast lets any Throwable escape without a throws clause; the method never
	 * returns, and the RuntimeException return type only lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
