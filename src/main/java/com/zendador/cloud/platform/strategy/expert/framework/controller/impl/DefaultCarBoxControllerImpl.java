/*
 * Controller registered as "carBoxController" that owns a CarBoxDataModel and wraps each operation
 * in a DataModelObservable that writes into and emits that shared model. configConnect and
 * configCanResistance only store settings in the model. connectEcu(VehicleInfoEntity) later copies
 * the resistance flags and the vehicle fields into a remote connect request. getEcuInfos and
 * getVehicleInfos pull lists from the "assistantController" model and pass them through
 * select-node mapping functions. connectEcu(VehicleInfoEntity) and disconnectEcu send remote
 * messages, and their callbacks update the model once the reply arrives; the connect callback also
 * saves target info to PreferenceSettings, which DefaultCodeInfoControllerImpl reads back when
 * exporting.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.CarBoxControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSelectNodeFunc;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeFunc;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;

import java.io.File;

@RequiresDataModel(CarBoxDataModel.class)
@Controller(name = "carBoxController")
public class DefaultCarBoxControllerImpl
		extends DefaultController<CarBoxDataModel>
		implements RmiCarBoxController {

	/**
	 * Runs the initDataModel chain once while the controller is being built, so the model is
	 * prepared before any other operation is called.
	 */
	public DefaultCarBoxControllerImpl() {
		initDataModel().execute();
	}

	@Override
	public DataModelObservable<CarBoxDataModel> initDataModel() {
		// Returns the base class's data-model observable as is; no extra setup is added here.
		return super.getDataModel();
	}

	@Override
	public DataModelObservable<CarBoxDataModel> getEcuInfos() {
		// The body runs only when the observable is subscribed, so the assistant's ECU list is
		// read at that moment, not when this method is called; the emitted model is then mapped by
		// EcuSelectNodeFunc.
		return DataModelObservable.put(
				Observable.<CarBoxDataModel>create(emitter -> {
					CarBoxDataModel currentModel = $model();
					// Success is set before the copy because this path has no failure branch.
					currentModel.setSuccessful(Boolean.TRUE);
					// The peer controller is looked up by its registered name on every
					// subscription; if that name maps to another type, the cast throws
					// ClassCastException.
					RmiAssistantController controller = (RmiAssistantController)
							ControllerSupportWrapper.getController("assistantController");
					currentModel.setEcuInfos(controller.$model().getEcuInfos());
					emitter.onNext(currentModel);
				})
				.map(new EcuSelectNodeFunc())
		);
	}

	@Override
	public DataModelObservable<CarBoxDataModel> getVehicleInfos() {
		// Same flow as getEcuInfos, but it copies vehicle infos and maps the result with
		// VehicleEcuSelectNodeFunc.
		return DataModelObservable.put(
				Observable.<CarBoxDataModel>create(emitter -> {

					CarBoxDataModel currentModel = $model();
					currentModel.setSuccessful(Boolean.TRUE);

					RmiAssistantController controller = (RmiAssistantController)
							ControllerSupportWrapper.getController("assistantController");

					currentModel.setVehicleInfos(controller.$model().getVehicleInfos());
					emitter.onNext(currentModel);
				})
				.map(new VehicleEcuSelectNodeFunc())
		);
	}

	@Override
	public DataModelObservable<CarBoxDataModel> configConnect(String ip, int port) {
		// Only records host and port in the shared model; no connection is opened and neither
		// value is checked.
		return DataModelObservable.put(() -> {
			CarBoxDataModel currentModel = $model();
			currentModel.setConnectHost(ip);
			currentModel.setConnectPort(port);
			return currentModel;
		});
	}

	@Override
	public DataModelObservable<CarBoxDataModel> configCanResistance(boolean onOff1, boolean onOff2) {
		// The two flags set here are what connectEcu(VehicleInfoEntity) copies into its connect
		// request.
		return DataModelObservable.put(() -> {
			CarBoxDataModel currentModel = $model();
			currentModel.setEnableCanResistance1(onOff1);
			currentModel.setEnableCanResistance2(onOff2);
			return currentModel;
		});
	}

	@Override
	public DataModelObservable<CarBoxDataModel> check() {
		return DataModelObservable.put(e -> e.onNext($model()));
	}

	@Override
	public DataModelObservable<CarBoxDataModel> getBoxInfo() {
		return DataModelObservable.put(e -> e.onNext($model()));
	}

	@Override
	public DataModelObservable<CarBoxDataModel> update(File file) {
		return DataModelObservable.put(e -> e.onNext($model()));
	}

	@Override
	public DataModelObservable<CarBoxDataModel> connectEcu(String modelName, int protocol) {
		return DataModelObservable.put(e -> e.onNext($model()));
	}

	@Override
	public DataModelObservable<CarBoxDataModel> connectEcu(EcuInfoEntity entity) {
		return DataModelObservable.put(e -> e.onNext($model()));
	}

	@Override
	public DataModelObservable<CarBoxDataModel> connectEcu(VehicleInfoEntity entity) {
		// Builds a separate request model from the current model instead of sending the shared
		// one, so only the copied fields go over the wire.
		return DataModelObservable.put(e -> {

			CarBoxDataModel currModel = $model();
			CarBoxDataModel paramModel = new CarBoxDataModel();

			paramModel.setBrand(currModel.getBrand());
			paramModel.setSeries(currModel.getSeries());
			paramModel.setModel(currModel.getModel());
			paramModel.setConfig(currModel.getConfig());
			paramModel.setSupplier(currModel.getSupplier());
			paramModel.setProtocol(currModel.getProtocol());
			// The model's assembly value is passed through BoxClientConfig.matchNameById, and that
			// result is what the request carries.
			paramModel.updateAssembly(BoxClientConfig.getInstance().matchNameById(currModel.getAssembly()));

			paramModel.setEnableCanResistance1(currModel.isEnableCanResistance1());
			paramModel.setEnableCanResistance2(currModel.isEnableCanResistance2());

			// The request model is wrapped in a ConnectEcuMethod and turned into a RemoteMessage.
			RemoteMessage message = ConversationFactory.RemoteMessageGenerator
					.create(new CarBoxControllerHandler.Methods.ConnectEcuMethod(paramModel))
					.get();

			// Sends over the remote conversation with a timeout argument of 90 * 1000L, that is
			// 90000; the callback handles the reply or the failure.
			ConversationFactory.ConversationGenerator.obtainRemote()
					.get()
					.send(message, new ModelMessageCallback(e) {

						@Override
						protected void onResponse(CarBoxDataModel remoteModel) {

							// Re-reads the model when the reply arrives, because it may have
							// changed since the request was sent.
							CarBoxDataModel nextModel = $model();

							nextModel.setResult(remoteModel);
							// On success, the vehicle passed to this method becomes the connected
							// one and the device info comes from the reply. On failure, vehicle
							// info is cleared and an empty DeviceInfoEntity replaces the device
							// info, shown as an Alert instead of a Toast.
							if (remoteModel.isSuccessful()) {
								nextModel.setVehicleInfo(entity);
								nextModel.setDeviceInfo(remoteModel.getDeviceInfo());

								nextModel.setMessageType(DataModel.MessageType.Toast);
							}
							else {
								nextModel.setVehicleInfo(null);
								nextModel.setDeviceInfo(new DeviceInfoEntity());
								nextModel.setMessageType(DataModel.MessageType.Alert);
							}

							// Runs on both branches, so a failed connect also overwrites the saved
							// target info, this time with one built from the empty
							// DeviceInfoEntity.
							DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = DiagnoseEcuInfoCompatConverter.convertToDiagnoseEcuInfo(nextModel.getDeviceInfo());
							PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfoCompat);

							e.onNext(nextModel);
						}

						@Override
						public void onFailure(Throwable t) {
							// Clears the vehicle before the base failure handling runs, so a
							// timed-out or failed send leaves no vehicle marked as connected.
							$model().setVehicleInfo(null);
							super.onFailure(t);
						}
					}, 90 * 1000L);
		});
	}

	@Override
	public DataModelObservable<CarBoxDataModel> searchEcu(String seriesName) {
		return DataModelObservable.put(e -> e.onNext($model()));
	}

	@Override
	public DataModelObservable<CarBoxDataModel> connectSearchEcu(String ecuSid) {
		return DataModelObservable.put(e -> e.onNext($model()));
	}

	@Override
	public DataModelObservable<CarBoxDataModel> disconnectEcu() {
		// Sends a remote DisconnectEcuMethod and resets the local model only after a reply
		// arrives, with the same 90000 timeout argument as connectEcu.
		return DataModelObservable.put(e -> {
			RemoteMessage message = ConversationFactory.RemoteMessageGenerator
					.create(new CarBoxControllerHandler.Methods.DisconnectEcuMethod())
					.get();

			ConversationFactory.ConversationGenerator.obtainRemote()
					.get()
					.send(message, new DefaultMessageCallback(e) {
						@Override
						public void onMessage(RemoteMessage response) {
							CarBoxDataModel carModel = $model();
							carModel.setSuccessful(true);
							disconnect(carModel);

							e.onNext(carModel);
						}
					}, 90 * 1000L);
		});
	}

	@Override
	public DataModelObservable<CarBoxDataModel> disconnect() {
		// Local-only disconnect: it resets the model at once, with no remote message.
		return DataModelObservable.put(e -> {
			CarBoxDataModel carModel = $model();
			carModel.setSuccessful(true);
			disconnect(carModel);

			e.onNext(carModel);
		});
	}

	/**
	 * Clears the CAN resistance flags, vehicle, assembly, supplier and brand. Series, model,
	 * config, protocol, host and port keep their values.
	 */
	protected void disconnect(CarBoxDataModel model) {
		model.setEnableCanResistance1(false);
		model.setEnableCanResistance2(false);
		model.setVehicleInfo(null);
		model.setAssembly(null);
		model.setSupplier(null);
		model.setBrand(null);
	}

	@Override
	public DataModelObservable<CarBoxDataModel> setObdChannel(String channels) {
		return DataModelObservable.put(e -> {
			CarBoxDataModel currentModel = $model();
			currentModel.setSuccessful(Boolean.TRUE);

			e.onNext(currentModel);
		});
	}

}
