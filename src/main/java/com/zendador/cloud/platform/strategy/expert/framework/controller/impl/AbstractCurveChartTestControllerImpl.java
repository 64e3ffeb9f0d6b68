/*
 * Base controller for a curve-chart test screen. It drives a remote counterpart by sending start,
 * stop and tab-change messages, and it reports outcomes by emitting its own shared data model.
 * Each public operation returns a DataModelObservable built from a lambda that pushes that model
 * to the emitter, so callers read state from the same $model() instance that the response
 * callbacks change. start first checks the test-template controller and does not start remotely
 * when no parameters are selected. Remote requests are addressed to the controller named by
 * getControllerName().
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.CurveChartTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCurveChartTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.expert.R;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableOnSubscribe;

public abstract class AbstractCurveChartTestControllerImpl<M extends DefaultTestDataModel>
		extends DefaultController<M>
		implements RmiCurveChartTestController<M> {

	/**
	 * Cached on first use by getTestTemplateController; start reads the selected parameters from
	 * its model.
	 */
	private RmiTestTemplateController testTemplateController;

	public RmiTestTemplateController getTestTemplateController() {
		// The lookup by name runs only while the cache is null, so a null lookup result is retried
		// on the next call.
		if (testTemplateController == null) {
			testTemplateController = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
		}
		return testTemplateController;
	}

	private long time;

	@Override
	public DataModelObservable<M> start() {
		return DataModelObservable.put((ObservableOnSubscribe<M>) emitter -> {

			TestTemplateDataModel testTemplateDataModel = getTestTemplateController().$model();
			// 验证是否选择采集参数
			if (Check.isEmpty(testTemplateDataModel.getSelectedParamItems())) {
				// With nothing selected no remote request is sent: the model is marked failed with
				// a toast message and emitted, and the lambda returns early.
				M dataModel = $model();
				dataModel.setSuccessful(Boolean.FALSE);
				dataModel.setMessage(getContext().getResources().getString(R.string.parameter_test_tips_no_parameters));
				dataModel.setMessageType(DataModel.MessageType.Toast);
				emitter.onNext(dataModel);
				return;
			}

			// 启动曲线图测试月控制器
			RemoteMessage requestMessage = ConversationFactory.RemoteMessageGenerator.create(new CurveChartTestControllerHandler.Methods.StartMethod())
					.withController(getControllerName())
					.get();
			// Asynchronous: the model is emitted from the callback once the remote side answers,
			// not when send returns.
			ConversationFactory.ConversationGenerator.obtainRemote().get().send(requestMessage, new ModelMessageCallback(emitter) {
				@Override
				protected void onResponse(M dataModel) {
					final M currentModel = $model();

					// The response is copied onto the shared model first. Recording is switched on
					// only when the remote side reports success; otherwise the recording flag is
					// left as it was.
					currentModel.setResult(dataModel);
					if (dataModel.isSuccessful()) {
						currentModel.setRecording(Boolean.TRUE);
						currentModel.setMessageType(DataModel.MessageType.Null);
					}

					emitter.onNext(currentModel);
				}
			});
		});
	}

	@Override
	public DataModelObservable<M> stop() {
		return DataModelObservable.put((ObservableOnSubscribe<M>) emitter -> {
			// 停止曲线图测试月控制器
			RemoteMessage requestMessage = ConversationFactory.RemoteMessageGenerator.create(new CurveChartTestControllerHandler.Methods.StopMethod())
					.withController(getControllerName())
					.get();
			ConversationFactory.ConversationGenerator.obtainRemote().get().send(requestMessage, new ModelMessageCallback(emitter) {
				@Override
				protected void onResponse(M dataModel) {
					final M currentModel = $model();

					// The response content is not consulted, so any answer marks the model as
					// stopped and successful.
					currentModel.setRecording(Boolean.FALSE);
					currentModel.setSuccessful(Boolean.TRUE);

					emitter.onNext(currentModel);
				}
			});
		});
	}

	@Override
	public DataModelObservable<ParameterMonitorDataModel> recording() {
		// No remote call is made; the emitter receives a newly created, empty
		// ParameterMonitorDataModel.
		return DataModelObservable.put((ObservableOnSubscribe<ParameterMonitorDataModel>) emitter -> emitter.onNext(new ParameterMonitorDataModel()));
	}

	@Override
	public DataModelObservable<M> changeTag(Integer index) {
		return DataModelObservable.put((ObservableOnSubscribe<M>) emitter -> {
			// In remote meeting mode the tab change is not forwarded. Either way, the local model
			// is reported as successful below.
			if (RemoteAgency.getInstance().isRemoteMeetingMode() == false) {
				String controllerName = getControllerName();

				// A separate model carries only the selected tab index to the remote side. The
				// shared model's selected tab is not changed here.
				DefaultTestDataModel dataModel = new DefaultTestDataModel();
				dataModel.setSelectedTab(index);

				// 改变页签
				RemoteMessage requestMessage = ConversationFactory.RemoteMessageGenerator.create(new CurveChartTestControllerHandler.Methods.ChangeTabMethod(dataModel))
						.withController(controllerName)
						.get();
				// Sent without a callback, so the emit below neither waits for nor reflects the
				// remote result.
				ConversationFactory.ConversationGenerator.obtainRemote().get().send(requestMessage);
			}

			M dataModel = $model();
			dataModel.setSuccessful(Boolean.TRUE);

			emitter.onNext(dataModel);
		});
	}

}
