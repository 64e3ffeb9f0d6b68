/*
 * Reads diagnostic trouble codes from the box one channel at a time and gathers them into a single
 * data model. It then fills in each code's description and level from a service lookup.
 * readVehicleDtcInfo walks the delegate's channel list, reads each channel from the box and stamps
 * every returned code with that channel's ECU details. It passes the codes to
 * matchDtcInfoDescribe, which fills dtcInfoMap by code and writes matching content and levels back
 * onto the same code objects. sendReadMsg publishes a copy of the model, to the remote
 * conversation in remote mode and as a progress event while reading. Channel checking and channel
 * setting go straight to the box.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import androidx.collection.ArrayMap;

import com.zendador.cloud.platform.sdk.carbox.core.result.ChannelInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ChannelInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.OneKeyDiagnoseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultOneKeyDiagnoseControllerImpl;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.EcuModelEntity;
import com.privobex.fawjf.ids.event.UpdateVehicleDtcInfoEvent;
import com.privobex.fawjf.ids.framework.controller.OneKeyDiagnoseController;
import com.privobex.fawjf.ids.helper.OneKeyDiagnoseDelegate;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.DtcInfoActionImpl;
import com.privobex.fawjf.sdk.domain.DtcTitleEntity;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class TechnicianOneKeyDiagnoseControllerImpl extends DefaultOneKeyDiagnoseControllerImpl implements OneKeyDiagnoseController {

    /**
     * Code-to-title lookup written by matchDtcInfoDescribe. It is created lazily by getDtcInfoMap
     * and cleared each time a match request is built, so it only holds titles from the latest
     * request.
     */
    ArrayMap<String, DtcTitleEntity> dtcInfoMap;

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo() {
        // The whole read runs inside this emitter body, and the model is emitted a single time at
        // the end after every channel. Per-channel progress leaves only through sendReadMsg.
        return DataModelObservable.put((ObservableEmitter<OneKeyDiagnoseDataModel> emitter) -> {
            OneKeyDiagnoseDelegate delegate = OneKeyDiagnoseDelegate.get();
            List<ChannelInfoEntity> channelInfos = delegate.getChannelInfos();

            OneKeyDiagnoseDataModel dataModel = $model();
            boolean isRemoteMode = isRemoteMode();
            // Reading is set before the loop so that sendReadMsg inside the loop passes its guard
            // and posts progress events even when not in remote mode.
            dataModel.setReading(Boolean.TRUE);
            int channelSize = channelInfos.size();
            if (channelSize > 0) {
                // An existing list is cleared so codes from an earlier read do not carry over. A
                // newly created list only reaches the model once some channel yields at least one
                // code.
                List<DtcInfoEntity> dtcItems = dataModel.getDtcItems();
                if (dtcItems == null) {
                    dtcItems = new ArrayList<>();
                } else {
                    dtcItems.clear();
                }
                // Total is the channel count, and progress runs from 1 to that total. For example,
                // with three channels the progress values are 1, 2 and 3.
                dataModel.setTotal(channelSize);
                for (int index = 0; index < channelSize; index++) {
                    // The first channel is always read. From the second channel on, the loop stops
                    // as soon as the delegate reports preparation finished; otherwise it publishes
                    // the previous channel's outcome before moving on. With three channels, index
                    // 0 reads straight away, and index 1 first sends channel 0's result, then
                    // reads.
                    if (index > 0) {
                        if (delegate.isPrepareFinish()) {
                            break;
                        }
                        sendReadMsg(isRemoteMode, dataModel);
                    }

                    // This runs after the send above, so the snapshot just published still holds
                    // the previous channel's result.
                    dataModel.clearResult();
                    dataModel.setProgress(index + 1);

                    ChannelInfoEntity current = channelInfos.get(index);
                    if (current != null) {
                        // execute() returns the result directly. A null channel or a null result
                        // skips the channel, and the cleared result stays in place for it.
                        DtcInfoJsonResult result = $carbox()
                                .getVehicleInfoAction()
                                .readVehicleDtcInfo(current.ecuModel)
                                .execute();
                        if (result != null) {
                            List<DtcInfoEntity> infos = result.infos;
                            dataModel.setMessage(result.message);
                            // Message and success are overwritten per channel, so after the loop
                            // they describe the last channel that returned a result, not all
                            // channels together.
                            dataModel.setSuccessful(result.enOK);
                            if (infos != null) {
                                int infosSize = infos.size();
                                if (infosSize > 0) {
                                    List<DtcTitleEntity> dtcInfoList = new ArrayList<>(infosSize);
                                    EcuModelEntity ecuModelEntity;
                                    for (DtcInfoEntity info : infos) {
                                        // Every code is stamped with the channel's assembly style,
                                        // ECU code and ECU model, plus a part number when the
                                        // delegate knows that ECU model. The title entity is built
                                        // only after stamping, so the request carries these
                                        // fields.
                                        info.style = delegate.getAssemblyStyle(current.ecuModel);
                                        info.ecuCode = current.ecuCode;
                                        info.ecuModel = current.ecuModel;
                                        ecuModelEntity = delegate.getEcuModelEntity(current.ecuModel);
                                        if (ecuModelEntity != null){
                                            info.partNumber = ecuModelEntity.getPartNumber();
                                        }
                                        dtcInfoList.add(new DtcTitleEntity(info));
                                    }

                                    // The match runs before the codes are added to the list. It
                                    // writes onto these same DtcInfoEntity objects, so any
                                    // description or level it finds lands on the items held by the
                                    // model.
                                    matchDtcInfoDescribe(dtcInfoList, infos, current.ecuModel).execute();

                                    // Codes from all channels accumulate in one list in channel
                                    // order.
                                    dtcItems.addAll(infos);
                                    dataModel.setDtcItems(dtcItems);
                                }
                            }
                        }
                    }
                }
            }

            // Reading is cleared before the final send. In local mode the guard then returns
            // without posting an event, while in remote mode the finished model is still synced.
            dataModel.setReading(Boolean.FALSE);
            sendReadMsg(isRemoteMode, dataModel);

            emitter.onNext(dataModel);
        });
    }

    /**
     * There are four cases: remote and reading sends both a remote message and an event; remote
     * only sends the message; reading only posts the event; neither does nothing. Both outputs get
     * the same object returned by ObservableModelAssistant.copyModel, not the live model.
     */
    protected void sendReadMsg(boolean isRemoteMode, OneKeyDiagnoseDataModel dataModel) {
        boolean isReading = dataModel.isReading();
        if (!isRemoteMode && !isReading) {
            //非远程模式且未在读取中,不需要模型同步
            return;
        }
        OneKeyDiagnoseDataModel temp = ObservableModelAssistant.copyModel(dataModel);
        if (isRemoteMode) {
            //远程诊断模式:自动同步模型数据
            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                    .create(new OneKeyDiagnoseControllerHandler.Methods.ReadVehicleDtcInfoMethod(temp))
                    .withResponse()
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
        }
        if (isReading) {
            //读取中:发送读取进度更新事件
            UpdateVehicleDtcInfoEvent
                    .create()
                    .post(temp);
        }
    }

    /**
     * Lazily creates the map on first use. matchDtcInfoDescribe calls this before building its
     * request, so the field is non-null when the success callback writes to it directly.
     */
    public ArrayMap<String, DtcTitleEntity> getDtcInfoMap() {
        if (dtcInfoMap == null) {
            dtcInfoMap = new ArrayMap<>();
        }
        return dtcInfoMap;
    }

    /**
     * Sends the title entities for one ECU model to the service. On success it indexes the
     * returned titles by code, then updates each original DtcInfoEntity whose code has a title.
     * Codes with no matching title keep their own content and class.
     */
    protected DataModelObservable<OneKeyDiagnoseDataModel> matchDtcInfoDescribe(
            List<DtcTitleEntity> requestEntityList,
            List<DtcInfoEntity> dtcInfoList,
            String ecuModel) {
        // The clear happens when the observable is built, not when it is executed.
        getDtcInfoMap().clear();
        return DataModelObservable
                .put((ObservableEmitter<OneKeyDiagnoseDataModel> emitter) ->
                        ServiceApiManager
                                .getInstance()
                                .put(DtcInfoActionImpl
                                        .getInstance()
                                        .getDtcTitle(requestEntityList, ecuModel))
                                .execute(new ResponseResultCallback<ResponseResult<List<DtcTitleEntity>>>(emitter) {
                                    @Override
                                    protected void onSuccessResult(ResponseResult<List<DtcTitleEntity>> responseEntity) {
                                        List<DtcTitleEntity> dtcTitleList = responseEntity.getData();
                                        // A null or empty response leaves every code untouched.
                                        // Null entries are skipped, and if two entries share a
                                        // code the later one replaces the earlier in the map.
                                        if (dtcTitleList != null && dtcTitleList.size() > 0) {
                                            for (DtcTitleEntity dtcTitleEntity : dtcTitleList) {
                                                if (dtcTitleEntity == null) {
                                                    continue;
                                                }
                                                dtcInfoMap.put(dtcTitleEntity.code, dtcTitleEntity);
                                            }

                                            for (DtcInfoEntity dtcInfoEntity : dtcInfoList) {
                                                DtcTitleEntity dtcTitleEntity = dtcInfoMap.get(dtcInfoEntity.code);
                                                if (dtcTitleEntity == null) {
                                                    continue;
                                                }
                                                // Only non-blank content replaces the code's own
                                                // text. A title whose content is spaces only leaves
                                                // the existing content in place.
                                                if (dtcTitleEntity.content != null && dtcTitleEntity.content.trim().length() > 0) {
                                                    dtcInfoEntity.content = dtcTitleEntity.content;
                                                }
                                                // A level from the title overrides the code's class
                                                // only when it is present; a null level keeps the
                                                // class the box returned.
                                                Integer dtcLevel = dtcTitleEntity.getDtcLevel();
                                                if (dtcLevel != null) {
                                                    //重写车型描述等级
                                                    dtcInfoEntity.dtcClass = dtcLevel;
                                                }
                                            }
                                        }
                                    }

                                })
                );
    }

    /**
     * Asks the box which channels the ECUs of the protocol answer on. The model is emitted once,
     * marked by the box result; on success it carries the channels found.
     */
    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> checkEcuChannels(String protocol) {
        return DataModelObservable.put((ObservableEmitter<OneKeyDiagnoseDataModel> emitter) ->
                $carbox()
                        .getVehicleInfoAction()
                        .checkEcuChannel(protocol)
                        .execute(new DefaultCarBoxResultConsumer<ChannelInfoJsonResult>(emitter) {
                            @Override
                            public void onSuccessful(ChannelInfoJsonResult result) {
                                // The channel list is stored on the model only in this success
                                // path, so a failed check leaves the model's previous channels in
                                // place.
                                super.onSuccessful(result);
                                $model().setChannelInfos(result.infos);
                            }
                        })
        );
    }

    @Override
    public DataModelObservable<OneKeyDiagnoseDataModel> setEcuChannels(List<ChannelInfoEntity> channelInfos) {
        return DataModelObservable.put((ObservableEmitter<OneKeyDiagnoseDataModel> emitter) -> {
            // The given channel list is wrapped as a successful result and sent to the box as
            // JSON. The model is emitted once, marked by the box's answer.
            ChannelInfoJsonResult result = new ChannelInfoJsonResult();
            result.infos = channelInfos;
            result.enOK = true;
            String json = GsonConvertFactory.getInstance().toJson(result);
            $carbox().getVehicleInfoAction()
                    .setEcuChannel(json)
                    .execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter));
        });
    }

    /**
     * Left empty here. The early stop in readVehicleDtcInfo is driven by the delegate's
     * isPrepareFinish, not by this method.
     */
    @Override
    public void prepareFinish() {
        //车型电控准备完毕
    }
}
