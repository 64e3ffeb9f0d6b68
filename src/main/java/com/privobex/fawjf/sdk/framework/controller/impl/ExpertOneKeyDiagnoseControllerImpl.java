/*
 * Drives the one-key diagnosis on the expert side by sending each step to the remote peer as a
 * ConversationFactory message built from an OneKeyDiagnoseControllerHandler method object. The
 * selection steps filter or record choices in the shared OneKeyDiagnoseDataModel from $model() and
 * then emit that model. Outside remote meeting mode they also send a separate model that carries
 * the result and the selection. Reading, channel checking and finishing only send a message, then
 * hand back either an empty completed stream or the current model. A reply therefore never comes
 * back through these calls.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ChannelInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultOneKeyDiagnoseControllerImpl;
import com.privobex.fawjf.ids.framework.controller.OneKeyDiagnoseController;
import com.privobex.fawjf.ids.framework.controller.OneKeyDiagnoseControllerHandler;

import io.reactivex.Emitter;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家一键诊断控制器实现
 */
public class ExpertOneKeyDiagnoseControllerImpl
        extends DefaultOneKeyDiagnoseControllerImpl
        implements OneKeyDiagnoseController {


    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo() {
        // Built without withResponse(), so this request does not ask for a reply.
        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                .create(new OneKeyDiagnoseControllerHandler.Methods.ReadVehicleDtcInfoMethod())
                .get();
        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
        // Completes without emitting anything, so callers get no DTC data from this call.
        return DataModelObservable.put(Emitter::onComplete);
    }

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> selectAssemblyStyle(int selectAssemblyStyle) {
        return DataModelObservable.put(emitter -> {
            List<DtcInfoEntity> selectDtcItems = new ArrayList<>();
            OneKeyDiagnoseDataModel diagnoseDataModel = $model();
            // The list reference is taken before clearResult runs, so the filter works on the list
            // the model held before the reset.
            List<DtcInfoEntity> dtcItems = diagnoseDataModel.getDtcItems();
            diagnoseDataModel.clearResult();
            if (null != dtcItems) {
                for (DtcInfoEntity dtcInfoEntity : dtcItems) {
                    // Keeps only entries whose style equals the argument. For example, styles [1,
                    // 2, 1] with argument 1 select the first and third entries. A null list or no
                    // match leaves an empty selection, which is still marked successful.
                    if (dtcInfoEntity.style == selectAssemblyStyle) {
                        selectDtcItems.add(dtcInfoEntity);
                    }
                }
            }
            diagnoseDataModel.setSuccessful(true);
            diagnoseDataModel.setSelectedDtcItems(selectDtcItems);
            diagnoseDataModel.setSelectedAssemblyStyle(selectAssemblyStyle);
            // Outside remote meeting mode the selection is mirrored to the remote side; in meeting
            // mode only the local model changes.
            if (!RemoteAgency.getInstance().isRemoteMeetingMode()) {
                // The message carries a new model built from the local result plus the selection,
                // rather than the local model object itself.
                OneKeyDiagnoseDataModel dataModel = new OneKeyDiagnoseDataModel();
                dataModel.setResult(diagnoseDataModel);
                dataModel.setSelectedDtcItems(selectDtcItems);
                dataModel.setSelectedAssemblyStyle(selectAssemblyStyle);
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new OneKeyDiagnoseControllerHandler.Methods.SelectAssemblyStyleMethod(dataModel))
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
            // Emitted only after send() has been called, whichever mode is active.
            emitter.onNext(diagnoseDataModel);
        });
    }

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> selectVehicleDtcItem(DtcInfoEntity selectDtcItem) {
        return DataModelObservable.put(emitter -> {
            OneKeyDiagnoseDataModel diagnoseDataModel = $model();
            // Follows the same steps as assembly-style selection: reset, record the one chosen
            // item, mark success, mirror it outside meeting mode, then emit.
            diagnoseDataModel.clearResult();
            diagnoseDataModel.setSelectedDtcItem(selectDtcItem);
            diagnoseDataModel.setSuccessful(true);
            if (!RemoteAgency.getInstance().isRemoteMeetingMode()) {
                OneKeyDiagnoseDataModel dataModel = new OneKeyDiagnoseDataModel();
                dataModel.setResult(diagnoseDataModel);
                dataModel.setSelectedDtcItem(selectDtcItem);
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new OneKeyDiagnoseControllerHandler.Methods.SelectVehicleDtcItemMethod(dataModel))
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
            emitter.onNext(diagnoseDataModel);
        });
    }

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> checkEcuChannels(String remoteExpertId) {
        // withResponse() marks this request as expecting a reply, but the method does not wait for
        // it and returns the current model at once.
        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                .create(new OneKeyDiagnoseControllerHandler.Methods.CheckEcuChannelsMethod())
                .withResponse()
                .get();
        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
        return DataModelObservable.put(Observable.just(this.$model()));
    }

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> setEcuChannels(List<ChannelInfoEntity> channels) {
        // Sends no message and emits the model unchanged.
        return DataModelObservable.put(Observable.just(this.$model()));
    }

    @Override
    public void prepareFinish() {
        // Sent expecting a reply, but the method returns at once and gives the caller no result.
        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                .create(new OneKeyDiagnoseControllerHandler.Methods.PrepareFinishMethod())
                .withResponse()
                .get();
        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
    }
}
