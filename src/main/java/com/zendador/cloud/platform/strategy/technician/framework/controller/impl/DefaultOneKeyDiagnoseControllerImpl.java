/*
 * Reads diagnostic trouble codes and vehicle assembly entries from the car box, then lets a caller
 * narrow them by assembly style and pick one trouble code, sending each outcome to the remote
 * side. Each public method builds a DataModelObservable whose subscribe step updates the
 * controller's shared model from $model() and emits it. A RemoteConversationFunc then copies the
 * relevant fields into a fresh model, attaches the full model through setResult, and sends it as a
 * RemoteMessage. selectAssemblyStyle filters the DTC list stored by readVehicleDtcInfo, so calling
 * it before any read yields an empty selection.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.core.functions.CarBoxResultConsumer;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.OneKeyDiagnoseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiOneKeyDiagnoseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.helper.OneKeyDiagnoseHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(OneKeyDiagnoseDataModel.class)
@Controller(name = "oneKeyDiagnoseController")
public class DefaultOneKeyDiagnoseControllerImpl
		extends AbstractDetectionController<OneKeyDiagnoseDataModel> 
		implements RmiOneKeyDiagnoseController {

	public DefaultOneKeyDiagnoseControllerImpl() {
		super();

		// Runs the data model only after super() has finished, so the superclass part of the
		// controller is fully constructed first.
		this.getDataModel().execute();
	}

	@Override
	public DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo() {
		return DataModelObservable.put(new ObservableOnSubscribe<OneKeyDiagnoseDataModel>() {
			@Override
			public void subscribe(final ObservableEmitter<OneKeyDiagnoseDataModel> observableEmitter) throws Exception {
				// The reading flag stays true from here until the box result arrives, where the
				// consumer resets it to false.
				$model().setReading(Boolean.TRUE);

				// A non-null, non-empty ECU model string is passed to the box read; a null or
				// empty one falls back to the no-argument overload.
				String ecuModels = OneKeyDiagnoseHelper.getInstance().getEcuModels();
				(ecuModels != null && !Utils.isTextEmpty(ecuModels)
						? CarBoxManager.getInstance()
								.getVehicleInfoAction()
								.readVehicleDtcInfo(ecuModels)
						: CarBoxManager.getInstance()
								.getVehicleInfoAction()
								.readVehicleDtcInfo())
						.execute(new CarBoxResultConsumer<DtcInfoJsonResult>() {
					@Override
					public void accept(DtcInfoJsonResult result) throws Exception {
						OneKeyDiagnoseDataModel dataModel = $model();
						dataModel.setReading(Boolean.FALSE);
						
						// Clears the vehicle info list held in the shared CarBoxDataHolder before
						// the list is requested again from the assistant action.
						CarBoxDataHolder.getInstance()
							.setVehicleInfoEntities(null);

						List<VehicleInfoEntity> items = $carbox().getAssistantAction().getVehicleInfoList().execute();

						if (!Check.isEmpty(items)) {
							// Iterates backwards so that remove(i) only shifts indices already
							// visited; with three items, removing index 2 and then index 0 never
							// skips an entry. Items whose assemblyStyle has no configured name are
							// kept untouched, while named items get vehicleConfig set and are
							// dropped when the config reports no DTC support for that style.
							for (int i=items.size()-1; i >= 0; i--) {
								VehicleInfoEntity item = items.get(i);
								String vehicleName = BoxClientConfig.getInstance().matchNameById(item.assemblyStyle);
								if (vehicleName != null) {
									item.vehicleConfig = vehicleName;

									boolean hasAssembly = BoxClientConfig.getInstance().matchHasVehicleDtcById(item.assemblyStyle);
									if (!hasAssembly) {
										items.remove(i);
									}
								}
							}
						}

						dataModel.setVehicleInfoEntities(items);
						// These DTC items are the list selectAssemblyStyle filters later.
						dataModel.setDtcItems(result.infos);
						
						dataModel.setMessage(result.message);
						dataModel.setSuccessful(result.enOK);

						// Only onNext is called, so the observable emits this one model and never
						// completes.
						observableEmitter.onNext(dataModel);
					}
				});
			}
		}).transform(new RemoteConversationFunc<OneKeyDiagnoseDataModel>() {
			@Override
			protected void apply(OneKeyDiagnoseDataModel model) {
				// The fresh model carries just the vehicle list, DTC items and reading flag, with
				// the whole shared model attached as the result.
				OneKeyDiagnoseDataModel result = new OneKeyDiagnoseDataModel();
				result.setVehicleInfoEntities(model.getVehicleInfoEntities());
				result.setDtcItems(model.getDtcItems());
				result.setReading(model.isReading());
				
				result.setResult(model);

				accept(result);
			}

			@Override
			protected void accept(OneKeyDiagnoseDataModel model) {
				// The message is built with withResponse() and sent on the remote conversation
				// obtained from the ConversationGenerator.
				RemoteMessage message = 
						ConversationFactory.RemoteMessageGenerator
							.create(new OneKeyDiagnoseControllerHandler.Methods.ReadVehicleDtcInfoMethod(model))
							.withResponse()
							.get();

				ConversationFactory.ConversationGenerator
					.obtainRemote()
					.get().send(message);
			}
		});
	}

	@Override
	public DataModelObservable<OneKeyDiagnoseDataModel> selectAssemblyStyle(final int assemblyStyle) {
		return DataModelObservable.put(new ObservableOnSubscribe<OneKeyDiagnoseDataModel>() {
			@Override
			public void subscribe(ObservableEmitter<OneKeyDiagnoseDataModel> observableEmitter) throws Exception {
				// Keeps DTC items whose style equals assemblyStyle; for stored styles [1, 2, 1]
				// and assemblyStyle 1, two items are selected. A null or empty list yields an
				// empty selection, yet success is still set to true.
				OneKeyDiagnoseDataModel dataModel = $model();
				List<DtcInfoEntity> items = dataModel.getDtcItems();
				List<DtcInfoEntity> selectedItems = new ArrayList<>();
				if (items != null && items.size() > 0) {
					for (DtcInfoEntity item : items) {
						if (item.style == assemblyStyle) {
							selectedItems.add(item);
						}
					}
				}

				dataModel.setSelectedAssemblyStyle(assemblyStyle);
				dataModel.setSelectedDtcItems(selectedItems);
				dataModel.setSuccessful(true);

				observableEmitter.onNext(dataModel);
			}
		}).transform(new RemoteConversationFunc<OneKeyDiagnoseDataModel>() {
			@Override
			protected void apply(OneKeyDiagnoseDataModel model) {
				// Only the selected style and its filtered items are copied for the remote
				// message.
				OneKeyDiagnoseDataModel result = new OneKeyDiagnoseDataModel();
				result.setSelectedAssemblyStyle(model.getSelectedAssemblyStyle());
				result.setSelectedDtcItems(model.getSelectedDtcItems());

				result.setResult(model);

				accept(result);
			}

			@Override
			protected void accept(OneKeyDiagnoseDataModel model) {
				RemoteMessage message =
						ConversationFactory.RemoteMessageGenerator
							.create(new OneKeyDiagnoseControllerHandler.Methods.SelectAssemblyStyleMethod(model))
							.withResponse()
							.get();

				ConversationFactory
						.ConversationGenerator
						.obtainRemote()
						.get().send(message);
			}
		});
	}

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> selectVehicleDtcItem(final DtcInfoEntity item) {
        return DataModelObservable.put(new ObservableOnSubscribe<OneKeyDiagnoseDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<OneKeyDiagnoseDataModel> observableEmitter) throws Exception {
                // The item is stored as given, with no check that it belongs to the DTC list, and
                // success is always set.
                OneKeyDiagnoseDataModel dataModel = $model();

                dataModel.setSelectedDtcItem(item);
                dataModel.setSuccessful(true);

				observableEmitter.onNext(dataModel);
            }
        }).transform(new RemoteConversationFunc<OneKeyDiagnoseDataModel>() {
            @Override
            protected void apply(OneKeyDiagnoseDataModel model) {
                OneKeyDiagnoseDataModel result = new OneKeyDiagnoseDataModel();
                result.setSelectedDtcItem(model.getSelectedDtcItem());

                result.setResult(model);

                accept(result);
            }

            @Override
            protected void accept(OneKeyDiagnoseDataModel model) {
                RemoteMessage message =
                        ConversationFactory.RemoteMessageGenerator
                                .create(new OneKeyDiagnoseControllerHandler.Methods.SelectVehicleDtcItemMethod(model))
                                .withResponse()
                                .get();

                ConversationFactory
                        .ConversationGenerator
                        .obtainRemote()
                        .get().send(message);
            }
        });
    }
}
