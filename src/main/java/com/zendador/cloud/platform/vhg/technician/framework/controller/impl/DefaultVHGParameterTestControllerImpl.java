/*
 * Drives a general-monitoring parameter test by adding steps to the base curve-chart controller's
 * start, stop and recording streams. start and stop pass each successful model to one shared
 * delegate, which the constructor builds around this controller. They then send a matching start
 * or stop request, expecting a response, through the remote conversation. recording forwards each
 * non-null monitor model to the same delegate, so start, recorded data and stop all reach one
 * delegate instance.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.ParameterTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultParameterTestControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.functions.Consumer;

@RequiresDataModel(ParameterTestDataModel.class)
@RequiresRoleModule(power = PowerType.ParameterTest)
@Controller(name = "parameterTestController")
public class DefaultVHGParameterTestControllerImpl extends VHGAbstractCurveChartTestControllerImpl<ParameterTestDataModel> implements RmiParameterTestController
{
	/**
	 * Created in the constructor with this controller and returned by getDelegate; start, stop and
	 * recording all report to this one instance.
	 */
	protected DefaultParameterTestControllerDelegate delegate;

	public DefaultVHGParameterTestControllerImpl() {
		this.delegate = new DefaultParameterTestControllerDelegate(this);
	}

	/* ********************************************************************************************
	 *
	 *  getter and setter methods
	 */
	@Override
	public ParameterMonitorType getParameterMonitorType() {
		// Fixed value: this controller always reports general monitoring, whatever the model
		// holds.
		return ParameterMonitorType.GeneralMonitoring;
	}


	@Override	// 准备记录服务中的参数数据信息
	public DataModelObservable<ParameterTestDataModel> start() {
		// Wraps the base start stream; the delegate only hears about models whose isSuccessful is
		// true, so a failed start leaves it untouched.
		return DataModelObservable.put(super.start().get().doOnNext(new Consumer<ParameterTestDataModel>() {
			@Override
			public void accept(ParameterTestDataModel model) throws Exception {
				if(model.isSuccessful()) {
					delegate.acceptStart(model);
				}
			}
		})).transform(new RemoteConversationFunc<ParameterTestDataModel>() {
			@Override
			protected void accept(ParameterTestDataModel model) {
				// Each model reaching this hook is wrapped in a StartMethod request that expects a
				// response, then sent over a remote conversation obtained at send time.
				RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new ParameterTestControllerHandler.Methods.StartMethod(model)).withResponse().get();
				ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
			}
		});
	}

	@Override // 停止记录服务中的参数数据信息
	public DataModelObservable<ParameterTestDataModel> stop() {
		return DataModelObservable.put(super.stop().get().doOnNext(new Consumer<ParameterTestDataModel>() {
			@Override
			public void accept(ParameterTestDataModel model) throws Exception {
				if(model.isSuccessful()) {
					// The recording flag is cleared on the model before the delegate's acceptStop
					// runs, so the delegate and anything reading the model already see recording
					// off.
					model.setRecording(Boolean.FALSE);
					delegate.acceptStop();
				}
			}
		})).transform(new RemoteConversationFunc<ParameterTestDataModel>() {
			@Override
			protected void accept(ParameterTestDataModel model) {
				// Mirrors start: the stopped model goes out as a StopMethod request expecting a
				// response.
				RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new ParameterTestControllerHandler.Methods.StopMethod(model)).withResponse().get();
				ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
			}
		});
	}


	@Override
	public DataModelObservable<ParameterMonitorDataModel> recording() {
		return super.recording().transform(new SupportDataModelFunc<ParameterMonitorDataModel>() {
			@Override
			protected void accept(ParameterMonitorDataModel model) {
				// Null monitor models are dropped here rather than passed to the delegate.
				if (model != null) {
					delegate.acceptRecording(model);
				}
			}
		});
	}

	@Override
	public ControllerDelegate getDelegate() {
		return this.delegate;
	}
}
