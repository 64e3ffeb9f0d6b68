/*
 * Drives the OBD trouble-code screen on the vehicle gateway side. It works out which DTC types the
 * connected ECU supports, reads and clears codes through the VHG API, and records the user's
 * selections. Each operation changes the data model returned by $model() and wraps an Observable
 * with DataModelObservable.put. Most operations then add a RemoteConversationFunc: its apply
 * builds the copy of the model to forward, and its accept packs that copy into an
 * ObdInfoDtcControllerHandler method and sends it over the remote conversation. read and
 * cleanOrReset get numeric indices from VHGCacheManager, whose read and clear type lists
 * initDtcType stores. Failures are caught by onErrorReturn, so a stream emits a model with
 * successful set to false and a message instead of an error.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl.obdinfo;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoDtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.OBDInfoMsg;
import com.zendador.cloud.platform.strategy.core.helper.obdInfo.ExportHelper;
import com.zendador.cloud.platform.strategy.core.tools.DtcOperationHelper;
import com.zendador.cloud.platform.strategy.core.tools.EcuUtil;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.VHGAbstractDetectionController;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;

import java.util.List;

/**
 * Every operation works on the model returned by $model(). A classify value set by setClassify is
 * therefore the one that read and cleanOrReset look up when they choose a DtcType.
 */
@RequiresDataModel(value = DefaultOBDInfoDtcDataModel.class)
@Controller(name = "obdInfoDtcController")
public class DefaultVHGOBDInfoDtcControllerImpl extends VHGAbstractDetectionController<DefaultOBDInfoDtcDataModel>
        implements RmiDefaultOBDInfoDtcController {

    /**
     * Takes the DTC style from the target ECU info held in PreferenceSettings and derives the
     * readable and clearable DTC types from it. When the style equals the one already in the
     * model, the derivation is skipped, yet the model is still marked successful with no alert.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> initDtcType() {
        return DataModelObservable.put(
                Observable.just(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class))
                        .map(ecuInfoCompat -> {
                            String dtcStyle = ecuInfoCompat.getDtcStyle();
                            // A null, empty or whitespace-only style raises an exception;
                            // onErrorReturn below turns its message into the alert text.
                            if(dtcStyle == null || dtcStyle.trim().isEmpty()){
                                throw new Exception("不支持：无故障码类型");
                            }
                            return dtcStyle;
                        })
                        .map(preferenceDtcStyle -> {
                            DefaultOBDInfoDtcDataModel dataModel = $model();
                            String cacheDtcStyle = dataModel.getDtcStyle();
                            // On the first call the model's style is still unset, so this
                            // comparison differs and the type lists are computed; a later call
                            // with the same style leaves the cache untouched.
                            if(!preferenceDtcStyle.equals(cacheDtcStyle)){
                                // Clear types are cached before read types are checked. If the
                                // read list comes back empty, the clear list is already updated
                                // but the model's style is not, so the next call with this style
                                // runs the derivation again.
                                VHGCacheManager.getInstance()
                                        .setEcuClearDtcTypes(DtcOperationHelper.getClearDtcTypes(preferenceDtcStyle));

                                List<DtcType> readDtcTypes = DtcOperationHelper.getReadDtcTypes(preferenceDtcStyle);
                                // An empty read list aborts before setDtcStyle, which keeps the
                                // style unrecorded and the step retryable.
                                if(readDtcTypes.isEmpty()){
                                    throw new Exception("无可读取的故障码类型");
                                }
                                // Recording the style here is what lets the comparison above skip
                                // work on later calls.
                                dataModel.setDtcStyle(preferenceDtcStyle);
                                dataModel.setDtcTypes(readDtcTypes);

                                VHGCacheManager.getInstance()
                                        .setEcuReadDtcTypes(readDtcTypes);
                            }
                            dataModel.setSuccessful(true);
                            dataModel.setMessageAlert(false);
                            return dataModel;
                        })
                        .onErrorReturn(throwable -> {
                            DefaultOBDInfoDtcDataModel dataModel = $model();
                            dataModel.setSuccessful(false);
                            dataModel.setMessageAlert(true);
                            dataModel.setMessage(throwable.getMessage());
                            return dataModel;
                        })
        ).transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {

            @Override
            protected void apply(DefaultOBDInfoDtcDataModel result) {
                // The emitted result is ignored and the current $model() is forwarded whole, not a
                // trimmed copy.
                accept($model());
            }

            @Override
            protected void accept(DefaultOBDInfoDtcDataModel result) {
                // Each remote send builds a message around a handler method object, requests a
                // response with withResponse, and sends it on the conversation returned by
                // obtainRemote.
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new ObdInfoDtcControllerHandler.Methods.InitDtcTypeMethod(result))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }
        });
    }

    /**
     * Stores the chosen item id locally, then forwards only what the remote side needs to show the
     * selection.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> selectDtcItem(String id) {
        DefaultOBDInfoDtcDataModel dataModel = $model();
        dataModel.setSelectedItem(id);
        return DataModelObservable.put(Observable.just($model()))
                .transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {

                    @Override
                    protected void apply(DefaultOBDInfoDtcDataModel result) {
                        // The forwarded copy carries the DTC item list as its source, the selected
                        // DTC type and the selected item id; the id is stored with setSelectedItem
                        // and read back with getSelectedItemId.
                        DefaultOBDInfoDtcDataModel remoteDataModel = new DefaultOBDInfoDtcDataModel();
                        remoteDataModel.setSource(result.getDtcItems());
                        remoteDataModel.setDtcType(result.getSelectedDtcType());
                        remoteDataModel.setSelectedItemId(result.getSelectedItemId());
                        accept(remoteDataModel);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDtcDataModel dataModel) {
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                                .create(new ObdInfoDtcControllerHandler.Methods.SelectDtcItemMethod(dataModel))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    /**
     * Changes only the local model; no remote conversation is attached, so nothing is forwarded.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setFuelType(String fuelType) {
        DefaultOBDInfoDtcDataModel dataModel = $model();
        dataModel.setFuelType(fuelType);
        return DataModelObservable.put(Observable.just(dataModel));
    }

    /**
     * The classify string set here is later turned into a DtcType by read and by the single-type
     * branch of cleanOrReset; an empty value makes cleanOrReset clear every clearable type.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setClassify(String classify) {
        DefaultOBDInfoDtcDataModel dataModel = $model();
        dataModel.setClassify(classify);
        return DataModelObservable.put(Observable.just(dataModel))
                .transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {

                    @Override
                    protected void apply(DefaultOBDInfoDtcDataModel result) {
                        DefaultOBDInfoDtcDataModel remoteDataModel = new DefaultOBDInfoDtcDataModel();
                        remoteDataModel.setClassify(result.getClassify());
                        accept(remoteDataModel);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDtcDataModel dataModel) {
                        // The classify value is sent wrapped in an OBDInfoMsg.Classify message
                        // rather than as a model.
                        OBDInfoMsg.Classify msg = new OBDInfoMsg.Classify(dataModel.getClassify());
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                                .create(new ObdInfoDtcControllerHandler.Methods.SetClassifyMethod(msg))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    /**
     * Records how codes are to be read and forwards only that value, wrapped in an
     * OBDInfoMsg.ReadMethod.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setReadMethod(OBDInfoKey.ReadMethod readMethod) {
        DefaultOBDInfoDtcDataModel dataModel = $model();
        dataModel.setReadMethod(readMethod);
        return DataModelObservable.put(Observable.just(dataModel))
                .transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {

                    @Override
                    protected void apply(DefaultOBDInfoDtcDataModel result) {
                        DefaultOBDInfoDtcDataModel remoteDataModel = new DefaultOBDInfoDtcDataModel();
                        remoteDataModel.setReadMethod(result.getReadMethod());
                        accept(remoteDataModel);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDtcDataModel dataModel) {
                        OBDInfoMsg.ReadMethod msg = new OBDInfoMsg.ReadMethod(dataModel.getReadMethod());
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                                .create(new ObdInfoDtcControllerHandler.Methods.SetReadMethodMethod(msg))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    /**
     * Besides the looping flag, this also marks the model successful, while the remote copy
     * carries only the flag.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setLoop(boolean isLoop) {
        DefaultOBDInfoDtcDataModel dataModel = $model();
        dataModel.setLooping(isLoop);
        dataModel.setSuccessful(true);
        return DataModelObservable.put(Observable.just(dataModel))
                .transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {

                    @Override
                    protected void apply(DefaultOBDInfoDtcDataModel result) {
                        DefaultOBDInfoDtcDataModel remoteDataModel = new DefaultOBDInfoDtcDataModel();
                        remoteDataModel.setLooping(result.isLooping());
                        accept(remoteDataModel);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDtcDataModel dataModel) {
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                                .create(new ObdInfoDtcControllerHandler.Methods.SetLoopMethod(dataModel))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    /**
     * Reads the codes for the type named by classify. It fetches them with the cached read index,
     * exports the raw list, formats each code into a ValueFormData row, and stores the rows in the
     * model. Any failure, including an empty response, becomes an alert model.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> read() {
        DefaultOBDInfoDtcDataModel dataModel = $model();
        String classify = dataModel.getClassify();
        // The type description is resolved before the stream is built, so the export step labels
        // the records with the type that was current when read was called.
        DtcType dtcType = DtcType.valueOfTypeName(classify);
        final String dtcTypeName = ResourcesHelper.getDtcTypeDescription(getContext(), dtcType);
        // The read index for the type comes from VHGCacheManager and is sent to getFaultCode as a
        // decimal string.
        return DataModelObservable.put(
                $service().put($vhgApi().obdInfoAction().getFaultCode(String.valueOf(VHGCacheManager.getInstance().getReadIndex(dtcType))))
                        .get()
                        .map(response -> getReadDtcItems(dtcType, response))
                        .doOnNext(list -> ExportHelper.writeByDTC(ExportHelper.getRecordCreateTime(), dtcTypeName, list))
                        .flatMap(Observable::fromIterable)
                        .map(dtc -> {
                            // The ECU info is looked up again for each code, since the model
                            // suffix depends on its ECU model.
                            DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);

                            String dtcLevel = DtcOperationHelper.formatCodeLevel(dtc.dtcClass);

                            String modelSuffix = "";
                            // The level is prefixed only for ECU models that EcuUtil.is27145
                            // accepts and only when the formatted level is not "-". For example, a
                            // level L and content C give the text "L C".
                            if (EcuUtil.is27145(ecuInfo.getEcuModel())
                                    && !"-".equalsIgnoreCase(dtcLevel)) {
                                modelSuffix = dtcLevel + " ";
                            }

                            return new ValueFormData(dtc.code, modelSuffix + dtc.content, dtc.result, 0);
                        })
                        .toList().toObservable()
                        .map(list -> {
                            DefaultOBDInfoDtcDataModel model = $model();
                            model.setSuccessful(true);
                            model.setValueList(list);
                            // On success the message type is Null, so no alert shows; the error
                            // path below uses Alert.
                            model.setMessageType(DataModel.MessageType.Null);
                            return model;
                        })
                        .onErrorReturn(throwable -> {
                            DefaultOBDInfoDtcDataModel model = $model();
                            model.setSuccessful(false);
                            model.setMessage(throwable.getMessage());
                            model.setMessageType(DataModel.MessageType.Alert);
                            return model;
                        })
        ).transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {

            @Override
            protected void apply(DefaultOBDInfoDtcDataModel result) {
                // The forwarded copy carries the selected type, the rows, the raw items, classify
                // and looping, and setResult attaches the whole result model.
                DefaultOBDInfoDtcDataModel remoteDataModel = new DefaultOBDInfoDtcDataModel();
                remoteDataModel.setSelectedDtcType(result.getSelectedDtcType());
                remoteDataModel.setValueList(result.getValueList());
                remoteDataModel.setDtcItems(result.getDtcItems());
                remoteDataModel.setClassify(result.getClassify());
                remoteDataModel.setLooping(result.isLooping());
                remoteDataModel.setResult(result);
                accept(remoteDataModel);
            }

            @Override
            protected void accept(DefaultOBDInfoDtcDataModel dataModel) {
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new ObdInfoDtcControllerHandler.Methods.ReadMethod(dataModel))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }
        });
    }

    /**
     * Checks a fault-code response and returns its entity list. An unsuccessful response throws
     * with the server's message, and a null or empty list throws a fixed message. As a side effect
     * it stores the selected type and the raw items in the model, which read's apply then
     * forwards.
     */
    protected List<DtcInfoEntity> getReadDtcItems(DtcType dtcType, ResponseResult<List<DtcInfoEntity>> response)
            throws Exception {
        if (!response.isSuccessful()) {
            throw new Exception(response.getMsg());
        }

        List<DtcInfoEntity> list = response.getData();
        if (list == null || list.size() == 0) {
            throw new Exception("暂无故障数据");
        }

        DefaultOBDInfoDtcDataModel model = $model();
        model.setSelectedDtcType(dtcType);
        model.setDtcItems(list);
        return list;
    }

    /**
     * Clears fault codes. When classify is empty, every clearable type for the ECU's DTC style is
     * cleared; otherwise only the type named by classify is cleared. Either way the caller gets
     * the model back, flagged by outcome.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> cleanOrReset() {
        DefaultOBDInfoDtcDataModel dataModel = $model();
        // The empty-classify check picks the branch. Its result is the source Observable that the
        // check, map and error steps below are chained onto.
        return DataModelObservable.put(
                (TextUtils.isEmpty(dataModel.getClassify()) ?
                        Observable.just(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class))
                                .map(ecuInfoCompat -> {
                                    String dtcStyle = ecuInfoCompat.getDtcStyle();
                                    if(dtcStyle == null || dtcStyle.trim().isEmpty()){
                                        throw new Exception("不支持：无故障码类型");
                                    }
                                    return dtcStyle;
                                })
                                .map(dtcStyle -> {
                                    // A style that yields no clearable types is rejected here,
                                    // before any request is sent.
                                    List<DtcType> clearDtcTypes = DtcOperationHelper.getClearDtcTypes(dtcStyle);
                                    if(clearDtcTypes.isEmpty()){
                                        throw new Exception("无可清除的故障码类型");
                                    }
                                    return clearDtcTypes;
                                })
                                .flatMap(Observable::fromIterable)
                                .concatMap(dtcType -> $service().put($vhgApi().faultCodeAction().clearFaultCode(
                                        String.valueOf(VHGCacheManager.getInstance().getClearIndex(dtcType)))
                                ).get())
                        :
                        Observable.just(dataModel.getClassify())
                                .map(classify -> {
                                    DtcType dtcType = DtcType.valueOfTypeName(classify);
                                    // A classify value that maps to NONE cannot be cleared and
                                    // ends as an alert.
                                    if (dtcType == DtcType.NONE) {
                                        throw new Exception("不支持：无可清除的故障码类型");
                                    }
                                    return dtcType;
                                })
                                .flatMap(dtcType ->
                                        $service().put($vhgApi().faultCodeAction()
                                                .clearFaultCode(String.valueOf(VHGCacheManager.getInstance().getClearIndex(dtcType))))
                                                .get()
                                )
                )
                        .doOnNext(responseResult -> {
                            if (!responseResult.isSuccessful()) {
                                throw new Exception(responseResult.getMsg());
                            }
                        })
                        .map(responseResult -> {
                            DefaultOBDInfoDtcDataModel dtcDataModel = $model();
                            dtcDataModel.setMessageAlert(false);
                            dtcDataModel.setSuccessful(true);
                            return dtcDataModel;
                        })
                        .onErrorReturn(throwable -> {
                            DefaultOBDInfoDtcDataModel dtcDataModel = $model();
                            dtcDataModel.setMessage(throwable.getMessage());
                            dtcDataModel.setMessageAlert(true);
                            dtcDataModel.setSuccessful(false);
                            return dtcDataModel;
                        })
        ).transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {

            @Override
            protected void apply(DefaultOBDInfoDtcDataModel result) {
                DefaultOBDInfoDtcDataModel remoteDataModel = new DefaultOBDInfoDtcDataModel();
                // Only the whole result is forwarded, attached with setResult to a fresh model.
                remoteDataModel.setResult(result);
                accept(remoteDataModel);
            }

            @Override
            protected void accept(DefaultOBDInfoDtcDataModel dataModel) {
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new ObdInfoDtcControllerHandler.Methods.CleanOrResetMethod(dataModel))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }
        });
    }

    /**
     * Republishes the current model unchanged and forwards the whole of it to the remote side.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> loadData() {
        return DataModelObservable.put(
                    Observable.just($model())
                )
                .transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {

                    @Override
                    protected void apply(DefaultOBDInfoDtcDataModel result) {
                        // As in initDtcType, the argument is ignored and the current $model() is
                        // sent.
                        accept($model());
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDtcDataModel result) {
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                                .create(new ObdInfoDtcControllerHandler.Methods.LoadDataMethod(result))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    /**
     * Clears the freeze-frame and xsets data in the model and returns a plain Observable. It adds
     * no remote conversation, so the change stays local.
     */
    @Override
    public Observable<DefaultOBDInfoDtcDataModel> readFrameInfo() {
        DefaultOBDInfoDtcDataModel model = $model();
        model.setFreezeFrames(null);
        model.setXsets(null);
        return Observable.just(model);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> changeFilterSelectState(ValueFormData filterParam) {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> closeFilterMenu(List<ValueFormData> paramList) {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> getRowParamList() {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> openFilterMenu(List<ValueFormData> paramList) {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setFilterParamList(List<ValueFormData> paramList) {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setMonitorParamList(List<ValueFormData> paramList) {
        return null;
    }

}
