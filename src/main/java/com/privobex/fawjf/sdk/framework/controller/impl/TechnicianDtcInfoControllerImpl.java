/*
 * Reads fault codes of a chosen type from the vehicle box, fills in descriptions and severity from
 * a remote lookup, and publishes the resulting DtcInfoDataModel. readDtc and readFreezeFrame each
 * clear the shared model, run the box read, and on success call matchDtcInfoDescribe before
 * emitting. Each result then flows through two transforms: one sends a remote message to the
 * collaborating side, and the other hands the model to the view delegate. matchDtcInfoDescribe
 * stores the codes on the model, requests titles keyed by the target ECU's style and model, and
 * merges content and level back into the items. dtcInfoMap keeps the latest response, keyed by
 * code.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDtcInfoControllerImpl;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.DtcInfoActionImpl;
import com.privobex.fawjf.sdk.domain.DtcTitleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：故障码查询Controller的实现类
 */
public class TechnicianDtcInfoControllerImpl extends DefaultDtcInfoControllerImpl {

    /**
     * Latest lookup response keyed by code; getDtcInfoMap creates it lazily, and it is cleared
     * before each request.
     */
    ArrayMap<String, DtcTitleEntity> dtcInfoMap;

    @Override
    public DataModelObservable<DtcInfoDataModel> readDtc(DtcType dtcType) {
        return DataModelObservable.
                <DtcInfoDataModel>put(emitter -> {
                    // Runs inside the emitter, so each subscription starts from a cleared model
                    // before the box is queried.
                    ObservableModelAssistant.clearModel($model());    //清空选择的故障。

                    $carbox().getDtcInfoAction()
                            .readDtc(dtcType)
                            .execute(result -> {
                                DtcInfoDataModel model = $model();
                                // Success mirrors the box result. The model coming back from
                                // matchDtcInfoDescribe is passed on without overriding its success
                                // flag, so only its message may change.
                                model.setSuccessful(result.enOK);
                                if (result.enOK) {
                                    model.setSelectedDtcType(dtcType);
                                    // 匹配描述信息
                                    matchDtcInfoDescribe(result.infos).execute(model1 -> {
                                        // A failed lookup that has a message gets a short prefix
                                        // and is shown as a toast. For example, "network error"
                                        // becomes "查询：network error".
                                        if (!model1.isSuccessful()) {
                                            String message = model1.getMessage();
                                            if (!TextUtils.isEmpty(message)) {
                                                model1.setMessage("查询：" + message);
                                                model1.setMessageType(DataModel.MessageType.Toast);
                                            }
                                        }
                                        emitter.onNext(model1);
                                        emitter.onComplete();
                                    });
                                } else {
                                    model.setMessageAlert(true);
                                    // A blank box message falls back to the generic failure string
                                    // from resources.
                                    model.setMessage(Check.isEmpty(result.message)
                                            ? getContext().getString(com.privobex.fawjf.sdk.R.string.result_tips_failure)
                                            : result.message);
                                    emitter.onNext(model);
                                    emitter.onComplete();
                                }
                            });
                })
                // 需匹配向协作方发送消息
                .transform(new RemoteConversationFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel model) {
                        // Wraps the read result in a read-DTC method object that expects a
                        // response, then sends it over the remote conversation.
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new DtcControllerHandler.Methods.ReadDtcMethod(model))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                })
                // 需匹配向视图层发送消息
                .transform(new SupportDataModelFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel model) {
                        // Runs after the remote send in chain order and passes the requested type
                        // with the model to the view delegate.
                        delegate.acceptReadDtc(dtcType, model);
                    }
                });
    }

    /**
     * Follows readDtc step by step, including the same box readDtc call. It differs only in the
     * method object sent remotely and in the delegate callback it triggers.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> readFreezeFrame(DtcType dtcType) {
        return DataModelObservable.
                <DtcInfoDataModel>put(emitter -> {
                    //清空选择的故障
                    ObservableModelAssistant.clearModel($model());
                    $carbox().getDtcInfoAction()
                            .readDtc(dtcType)
                            .execute(result -> {
                                DtcInfoDataModel model = $model();
                                model.setSuccessful(result.enOK);
                                if (result.enOK) {
                                    model.setSelectedDtcType(dtcType);
                                    // 匹配描述信息
                                    matchDtcInfoDescribe(result.infos).execute(model1 -> {
                                        // Same prefix rule as readDtc, written as a single
                                        // condition.
                                        if (!model1.isSuccessful() && !TextUtils.isEmpty(model1.getMessage())) {
                                            model1.setMessage("查询：" + model1.getMessage());
                                            model1.setMessageType(DataModel.MessageType.Toast);
                                        }
                                        emitter.onNext(model1);
                                        emitter.onComplete();
                                    });


                                } else {
                                    model.setMessageAlert(true);
                                    model.setMessage(Check.isEmpty(result.message)
                                            ? getContext().getString(com.privobex.fawjf.sdk.R.string.result_tips_failure)
                                            : result.message);
                                    emitter.onNext(model);
                                    emitter.onComplete();
                                }
                            });
                })
                // 需匹配向协作方发送消息
                .transform(new RemoteConversationFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel model) {
                        // Freeze-frame counterpart of the read-DTC message, with the same response
                        // flag and the same remote conversation.
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new DtcControllerHandler.Methods.ReadFreezeFrameMethod(model))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                })
                // 需匹配向视图层发送消息
                .transform(new SupportDataModelFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel model) {
                        // Hands the freeze-frame result and the requested type to the view
                        // delegate.
                        delegate.appceptReadFreezeFrame(dtcType, model);
                    }
                });
    }

    @Override
    public DataModelObservable<DtcInfoDataModel> selectDtcItem(String code) {
        return super.selectDtcItem(code);
    }

    /**
     * Creates the map on first use; the lookup below calls this once before touching the field
     * directly.
     */
    public ArrayMap<String, DtcTitleEntity> getDtcInfoMap() {
        if (dtcInfoMap == null) {
            dtcInfoMap = new ArrayMap<>();
        }
        return dtcInfoMap;
    }

    protected DataModelObservable<DtcInfoDataModel> matchDtcInfoDescribe(List<DtcInfoEntity> infos) {
        // Null or empty input sets the model's items to null and emits without contacting the
        // service.
        if (infos == null) return DataModelObservable.put(emitter -> {
            DtcInfoDataModel model = $model();
            model.setDtcItems(null);
            emitter.onNext(model);
        });

        int size = infos.size();
        if (size == 0) return DataModelObservable.put(emitter -> {
            DtcInfoDataModel model = $model();
            model.setDtcItems(null);
            emitter.onNext(model);
        });

        // Stored when the method is called, before subscription, so the request loop below reads
        // the items back from the model.
        $model().setDtcItems(infos);
        return DataModelObservable.put(emitter -> {
                    DiagnoseEcuInfoCompat targetInfo
                            = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                    Integer ecuStyle = targetInfo.getAssemblyStyle();
                    // The assembly style takes priority, with the plain ECU style as the fallback.
                    if (ecuStyle == null) ecuStyle = targetInfo.getEcuStyle();
                    String model = targetInfo.getEcuModel();
                    getDtcInfoMap().clear();
                    // Null items are skipped, so the request can be shorter than its initial
                    // capacity.
                    List<DtcTitleEntity> requestArguments = new ArrayList<>(size);
                    for (DtcInfoEntity item : $model().getDtcItems()) {
                        if (item != null) {
                            requestArguments.add(new DtcTitleEntity(ecuStyle, item));
                        }
                    }
                    // This goes through the ServiceApiManager singleton directly. The callback
                    // holds the emitter, and onSuccessResult only edits items in place.
                    ServiceApiManager.getInstance()
                            .put(DtcInfoActionImpl
                                    .getInstance()
                                    .getDtcTitle(requestArguments, model))
                            .execute(new ResponseResultCallback<ResponseResult<List<DtcTitleEntity>>>(emitter) {
                                @Override
                                protected void onSuccessResult(ResponseResult<List<DtcTitleEntity>> result) {
                                    List<DtcTitleEntity> response = result.getData();
                                    if (response != null && response.size() > 0) {
                                        for (DtcTitleEntity item : response) {
                                            if (item != null) {
                                                // The field is non-null here because getDtcInfoMap
                                                // ran before the request; duplicate codes keep the
                                                // last entry.
                                                dtcInfoMap.put(item.code, item);
                                            }
                                        }

                                        // Iterates infos, the list passed in, rather than reading
                                        // the items back from the model, and matches each item to
                                        // its title by code.
                                        for (DtcInfoEntity item : infos) {
                                            DtcTitleEntity titleEntity = item == null ? null : dtcInfoMap.get(item.code);
                                            if (titleEntity != null) {
                                                // Blank content is not written. For example, "  "
                                                // trims to length 0 and is ignored.
                                                if (titleEntity.content != null && titleEntity.content.trim().length() > 0) {
                                                    item.content = titleEntity.content;
                                                }
                                                // A non-null level replaces the item's class even
                                                // when the content was blank, so severity and text
                                                // update independently.
                                                Integer dtcLevel = titleEntity.getDtcLevel();
                                                if (dtcLevel != null)
                                                    item.dtcClass = dtcLevel;
                                            }
                                        }
                                    }
                                }
                            });
                }

        );
    }
}
