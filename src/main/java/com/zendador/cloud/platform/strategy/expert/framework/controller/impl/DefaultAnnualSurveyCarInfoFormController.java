/*
 * Drives the annual-survey vehicle-information form by sending requests to a remote handler and
 * folding each reply into the controller's shared data model, which is then emitted. updateUI
 * pushes the current model out and emits at once, while the other four operations wait for a reply
 * through ModelMessageCallback. Those reply handlers share one shape: copy the reply with
 * setResult; on failure, set the message type to Alert and emit without taking further fields;
 * otherwise copy only the fields that request concerns. Every emit passes the same $model()
 * instance, so subscribers see state that builds up across calls.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.AnnualSurveyCarInfoFormControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCarInfoFormController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableOnSubscribe;

@RequiresDataModel(AnnualSurveyCarInfoFormDataModel.class)
@Controller(name = "annualSurveyCarInfoFormController")
public class DefaultAnnualSurveyCarInfoFormController
        extends AbstractController<AnnualSurveyCarInfoFormDataModel>
        implements RmiAnnualSurveyCarInfoFormController {

    /**
     * Sends the current model as the request payload with no callback and no withController
     * target, then emits immediately. The emit therefore says nothing about delivery.
     */
    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> updateUI() {
        return DataModelObservable.put((ObservableOnSubscribe<AnnualSurveyCarInfoFormDataModel>) emitter -> {
            RemoteMessage requestMessage = ConversationFactory.RemoteMessageGenerator
                    .create(new AnnualSurveyCarInfoFormControllerHandler.Methods.UpdateUIMethod($model()))
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(requestMessage);
            emitter.onNext($model());
        });
    }

    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> checkEcuConnectState() {
        return DataModelObservable.put((ObservableOnSubscribe<AnnualSurveyCarInfoFormDataModel>) emitter -> {
            RemoteMessage requestMessage = ConversationFactory.RemoteMessageGenerator
                    .create(new AnnualSurveyCarInfoFormControllerHandler.Methods.GetEcuConnectStateMethod())
                    .get();
            // The third argument to send is 15 * 60 * 1000 = 900000, fifteen minutes if read as
            // milliseconds. Every reply-awaiting request in this class passes the same value.
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(requestMessage, new ModelMessageCallback(emitter) {
                @Override
                protected void onResponse(AnnualSurveyCarInfoFormDataModel dataModel) {
                    $model().setResult(dataModel);

                    // On the failure path only the result copy and the Alert type are applied, so
                    // step and both lists keep their earlier values.
                    if (dataModel.isSuccessful() == false) {
                        $model().setMessageType(DataModel.MessageType.Alert);
                        emitter.onNext($model());
                        return;
                    }

                    // On success, step and the assembly and vehicle lists are replaced outright by
                    // the reply's values.
                    $model().setStep(dataModel.getStep());
                    $model().setAssemblyList(dataModel.getAssemblyList());
                    $model().setVehicleList(dataModel.getVehicleList());
                    emitter.onNext($model());
                }
            }, 15 * 60 * 1000L);
        });
    }

    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> getEngineState() {
        return DataModelObservable.put((ObservableOnSubscribe<AnnualSurveyCarInfoFormDataModel>) emitter -> {
            RemoteMessage requestMessage = ConversationFactory.RemoteMessageGenerator
                    .create(new AnnualSurveyCarInfoFormControllerHandler.Methods.GetEngineStateMethod())
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(requestMessage, new ModelMessageCallback(emitter) {
                @Override
                protected void onResponse(AnnualSurveyCarInfoFormDataModel dataModel) {
                    $model().setResult(dataModel);

                    // A failed reply also records the engine as not started, so the flag reads
                    // false rather than keeping a value from an earlier call.
                    if (dataModel.isSuccessful() == false) {
                        $model().setMessageType(DataModel.MessageType.Alert);
                        $model().setEngineStarted(false);
                        emitter.onNext($model());
                        return;
                    }

                    $model().setStep(dataModel.getStep());
                    // Success alone sets the engine as started; this flag is not taken from the
                    // reply.
                    $model().setEngineStarted(true);
                    $model().setObdSystemMILState(dataModel.isObdSystemMILState());
                    emitter.onNext($model());
                }
            }, 15 * 60 * 1000L);
        });
    }

    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> getFuelType(AnnualSurveyCarInfoFormDataModel.FuelType fuelType) {
        return DataModelObservable.put((ObservableOnSubscribe<AnnualSurveyCarInfoFormDataModel>) emitter -> {
            // The request carries no payload. The fuelType argument is kept locally and is stored
            // only once the reply succeeds.
            RemoteMessage requestMessage = ConversationFactory.RemoteMessageGenerator
                    .create(new AnnualSurveyCarInfoFormControllerHandler.Methods.GetFuelTypeMethod())
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(requestMessage, new ModelMessageCallback(emitter) {
                @Override
                protected void onResponse(AnnualSurveyCarInfoFormDataModel dataModel) {
                    $model().setResult(dataModel);

                    if (dataModel.isSuccessful() == false) {
                        $model().setMessageType(DataModel.MessageType.Alert);
                        $model().setEngineStarted(false);
                        emitter.onNext($model());
                        return;
                    }

                    // Example: getFuelType(X) with a successful reply leaves fuelType = X,
                    // whatever the reply contains. A failed reply leaves fuelType unchanged.
                    $model().setFuelType(fuelType);
                    emitter.onNext($model());
                }
            }, 15 * 60 * 1000L);
        });
    }

    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> getVinCode(String vinCode) {
        return DataModelObservable.put((ObservableOnSubscribe<AnnualSurveyCarInfoFormDataModel>) emitter -> {
            // As with getFuelType, the vinCode argument is not sent, and the request has no
            // payload.
            RemoteMessage requestMessage = ConversationFactory.RemoteMessageGenerator
                    .create(new AnnualSurveyCarInfoFormControllerHandler.Methods.GetVinCodeMethod())
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(requestMessage, new ModelMessageCallback(emitter) {
                @Override
                protected void onResponse(AnnualSurveyCarInfoFormDataModel dataModel) {
                    $model().setResult(dataModel);

                    if (dataModel.isSuccessful() == false) {
                        $model().setMessageType(DataModel.MessageType.Alert);
                        $model().setEngineStarted(false);
                        emitter.onNext($model());
                        return;
                    }

                    // Stored only after a successful reply, so a failed check keeps the previous
                    // VIN code on the model.
                    $model().setVinCode(vinCode);
                    emitter.onNext($model());
                }
            }, 15 * 60 * 1000L);
        });
    }

}
