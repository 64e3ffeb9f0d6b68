/*
 * Reads vehicle trouble codes for one-key diagnosis in one of two ways, chosen by the shared
 * OneKeyDiagnoseDelegate. In reread mode, readVehicleDtcInfo walks the delegate's channel list and
 * runs readUdsVehicleDtcInfo for each channel. It merges the codes into the controller's model and
 * reports progress through sendReadMsg between channels. Otherwise it makes a single
 * readCollectVehicleDtcInfo call. Both service reads fill in part number and ECU code from the
 * delegate's ECU model lookup. The model is marked as reading for the whole run, so the final
 * sendReadMsg, made after reading ends, only reaches the remote side.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.ChannelInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ChannelInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.OneKeyDiagnoseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.EcuModelEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGOneKeyDiagnoseEntity;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGOneKeyDiagnoseControllerImpl;
import com.privobex.fawjf.ids.business.api.domain.UdsOneKeyDiagnoseEntity;
import com.privobex.fawjf.ids.business.api.repository.action.impl.OneKeyDiagnoseActionImpl;
import com.privobex.fawjf.ids.event.UpdateVehicleDtcInfoEvent;
import com.privobex.fawjf.ids.helper.OneKeyDiagnoseDelegate;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * VHG项目的一键诊断控制器实现
 */
public class VHGOneKeyDiagnoseControllerImpl extends DefaultVHGOneKeyDiagnoseControllerImpl {

    /**
     * Emits the model returned by $model() exactly once, after all channels or the collect read
     * have finished, rather than building a new result model.
     */
    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo() {
        return DataModelObservable.put((ObservableEmitter<OneKeyDiagnoseDataModel> emitter) -> {
            OneKeyDiagnoseDelegate delegate = OneKeyDiagnoseDelegate.get();
            OneKeyDiagnoseDataModel model = $model();
            // Read once up front, so every sendReadMsg call in this run uses the same remote flag.
            boolean remote = isRemoteMode();
            // Must be set before the loop, because sendReadMsg only posts the local update event
            // while reading is true.
            model.setReading(true);
            List<DtcInfoEntity> dtcItems;
            if (delegate.isReread()) {
                List<ChannelInfoEntity> channelInfos = delegate.getChannelInfos();
                int size = channelInfos.size();
                // With an empty channel list nothing is read and dtcItems is never touched, so the
                // model keeps whatever items it already held.
                if (size > 0) {
                    // Reuses and clears the model's existing list, so a reread replaces the
                    // previous results instead of appending to them. A new list sized to the
                    // channel count is made only when none exists.
                    dtcItems = model.getDtcItems();
                    if (dtcItems == null) {
                        dtcItems = new ArrayList<>(size);
                    } else {
                        dtcItems.clear();
                    }
                    OneKeyDiagnoseDataModel modelResult;
                    // Total and the 1-based progress set below let listeners show, for example, 2
                    // of 3 channels read.
                    model.setTotal(size);
                    for (int i = 0; i < size; i++) {
                        // The stop check and the progress message run only from the second channel
                        // on, so the first channel is always read. With 3 channels: channel 1 is
                        // read, progress 1 is sent before channel 2, progress 2 is sent before
                        // channel 3, and the message after the loop carries progress 3 with
                        // reading false.
                        if (i > 0) {
                            //停止读取
                            if (delegate.isPrepareFinish()) {
                                break;
                            }
                            sendReadMsg(remote, model);
                        }
                        // Cleared per channel, so success and message describe only the latest
                        // channel; a null channel or null result leaves them cleared for that
                        // step.
                        model.clearResult();
                        model.setProgress(i + 1);
                        ChannelInfoEntity channelInfo = channelInfos.get(i);
                        if (channelInfo == null) {
                            continue;
                        }
                        // execute() hands back this channel's result model directly, so channels
                        // are read one after another and never overlap.
                        modelResult = readUdsVehicleDtcInfo(channelInfo).execute();
                        if (modelResult == null) {
                            continue;
                        }
                        List<DtcInfoEntity> entities = modelResult.getDtcItems();
                        model.setSuccessful(modelResult.isSuccessful());
                        model.setMessage(modelResult.getMessage());
                        if (entities != null && entities.size() > 0) {
                            // Codes accumulate across channels in the same list; a channel that
                            // yields no codes adds nothing and does not reset earlier ones.
                            dtcItems.addAll(entities);
                            model.setDtcItems(dtcItems);
                        }
                    }
                }
            } else {
                // Collect mode has no per-channel steps, so total and progress are zeroed and only
                // one service call is made.
                model.setTotal(0);
                model.setProgress(0);
                OneKeyDiagnoseDataModel modelResult = readCollectVehicleDtcInfo().execute();
                if (modelResult != null) {
                    model.setMessage(modelResult.getMessage());
                    model.setDtcItems(modelResult.getDtcItems());
                    model.setSuccessful(modelResult.isSuccessful());
                }
            }
            // Reading is cleared before the last sendReadMsg, so that call skips the local event
            // and only notifies the remote side, and only when remote mode is on.
            model.setReading(false);
            sendReadMsg(remote, model);
            emitter.onNext(model);
            emitter.onComplete();
        });
    }


    /**
     * Runs the simulated-DTC service action and turns its response into a fresh model. Success is
     * reported as successful even when the response carries no data, in which case no item list is
     * set. Failure keeps the error's display message and marks the model unsuccessful. Each
     * callback emits one model and then completes.
     */
    protected DataModelObservable<OneKeyDiagnoseDataModel> readCollectVehicleDtcInfo() {
        return DataModelObservable.put(emitter -> $service().put(OneKeyDiagnoseActionImpl.get()
                .simulateVehicleDtcInfo()).execute(new Callback<ResponseResult<VHGOneKeyDiagnoseEntity>>() {
            @Override
            public void onSuccess(ResponseResult<VHGOneKeyDiagnoseEntity> result) {
                OneKeyDiagnoseDataModel dataModel = new OneKeyDiagnoseDataModel();
                VHGOneKeyDiagnoseEntity entity = result.getData();
                if (entity != null) {
                    List<DtcInfoEntity> dtcItems = dataModel.getDtcItems();
                    if (dtcItems == null) {
                        dtcItems = new ArrayList<>();
                    } else {
                        dtcItems.clear();
                    }
                    List<DtcInfoEntity> dtcInfo = entity.getDtcInfo();
                    if (dtcInfo != null && dtcInfo.size() > 0) {
                        OneKeyDiagnoseDelegate delegate = OneKeyDiagnoseDelegate.get();
                        for (DtcInfoEntity infoEntity : dtcInfo) {
                            // Codes without an ECU model, or whose model the delegate cannot
                            // resolve, are still kept but stay without part number and ECU code.
                            String ecuModel = infoEntity.ecuModel;
                            if (ecuModel != null) {
                                EcuModelEntity modelEntity = delegate.getEcuModelEntity(ecuModel);
                                if (modelEntity != null) {
                                    infoEntity.partNumber = modelEntity.getPartNumber();
                                    infoEntity.ecuCode = modelEntity.getEcuCode();
                                }
                            }
                            dtcItems.add(infoEntity);
                        }
                    }
                    dataModel.setDtcItems(dtcItems);
                }
                dataModel.setSuccessful(true);
                dataModel.setMessage(result.getMsg());
                emitter.onNext(dataModel);
                emitter.onComplete();
            }

            @Override
            public void onFailure(ErrorResult result) {
                OneKeyDiagnoseDataModel dataModel = new OneKeyDiagnoseDataModel();
                dataModel.setMessage(result.getDisplayMessage());
                dataModel.setSuccessful(false);
                emitter.onNext(dataModel);
                emitter.onComplete();
            }
        }));
    }

    /**
     * Reads the codes of a single channel through the UDS service action. The channel is wrapped
     * as the only entry of a ChannelInfoJsonResult with enOK set, then sent as a Gson JSON string
     * parameter.
     */
    protected DataModelObservable<OneKeyDiagnoseDataModel> readUdsVehicleDtcInfo(ChannelInfoEntity channelInfo) {
        return DataModelObservable.put((ObservableEmitter<OneKeyDiagnoseDataModel> emitter) -> {
            ChannelInfoJsonResult channelInfoJsonResult = new ChannelInfoJsonResult();
            channelInfoJsonResult.infos = new ArrayList<>();
            channelInfoJsonResult.infos.add(channelInfo);
            channelInfoJsonResult.enOK = true;
            GsonConvertFactory convertFactory = GsonConvertFactory.getInstance();
            String params = convertFactory.toJson(channelInfoJsonResult);
            $service().put(OneKeyDiagnoseActionImpl.get()
                    .udsVehicleDtcInfo(params)).execute(new Callback<ResponseResult<UdsOneKeyDiagnoseEntity>>() {
                @Override
                public void onSuccess(ResponseResult<UdsOneKeyDiagnoseEntity> result) {
                    OneKeyDiagnoseDataModel model = new OneKeyDiagnoseDataModel();
                    UdsOneKeyDiagnoseEntity entity = result.getData();
                    model.setMessage(result.getMsg());
                    model.setSuccessful(true);
                    if (entity != null) {
                        List<DtcInfoEntity> dtcInfo = entity.getDtcInfo();
                        if (dtcInfo != null && dtcInfo.size() > 0) {
                            OneKeyDiagnoseDelegate delegate = OneKeyDiagnoseDelegate.get();
                            for (DtcInfoEntity infoEntity : dtcInfo) {
                                // The response holds one model and one style for the whole
                                // channel, so each code is stamped with them before the part
                                // number and ECU code lookup. The entity's own list is changed in
                                // place and becomes the model's item list.
                                String ecuModel = entity.getModel();
                                infoEntity.style = entity.getStyle();
                                infoEntity.ecuModel = ecuModel;
                                if (ecuModel != null) {
                                    EcuModelEntity modelEntity = delegate.getEcuModelEntity(ecuModel);
                                    if (modelEntity != null) {
                                        infoEntity.partNumber = modelEntity.getPartNumber();
                                        infoEntity.ecuCode = modelEntity.getEcuCode();
                                    }
                                }
                            }
                        }
                        // Set even when the list is null or empty; the reread loop in
                        // readVehicleDtcInfo merges only non-empty lists.
                        model.setDtcItems(dtcInfo);
                    }
                    emitter.onNext(model);
                    emitter.onComplete();
                }

                @Override
                public void onFailure(ErrorResult result) {
                    OneKeyDiagnoseDataModel model = new OneKeyDiagnoseDataModel();
                    model.setMessage(result.getDisplayMessage());
                    model.setSuccessful(false);
                    emitter.onNext(model);
                    emitter.onComplete();
                }
            });
        });
    }

    /**
     * Both targets receive the same copy made by ObservableModelAssistant.copyModel rather than
     * the live model. In remote mode the copy is sent to the remote peer as a
     * ReadVehicleDtcInfoMethod message, and while reading it is also posted as an
     * UpdateVehicleDtcInfoEvent. With both flags false nothing is sent.
     */
    protected void sendReadMsg(boolean remote, OneKeyDiagnoseDataModel model) {
        boolean reading = model.isReading();
        if (remote || reading) {
            OneKeyDiagnoseDataModel modelCopy = ObservableModelAssistant.copyModel(model);
            if (remote) {
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(
                        ConversationFactory.RemoteMessageGenerator.create(
                                new OneKeyDiagnoseControllerHandler.Methods.ReadVehicleDtcInfoMethod(modelCopy)
                        ).withResponse().get());
            }
            if (reading) {
                UpdateVehicleDtcInfoEvent.create().post(modelCopy);
            }
        }
    }
}
