/*
 * Implements the controller for reading and clearing diagnostic trouble codes. Each public action
 * changes the data model returned by $model(), builds an RxJava pipeline and wraps it in a
 * DataModelObservable. Most actions then transform that pipeline with a RemoteConversationFunc:
 * its apply copies chosen fields into a fresh model, and its accept sends that model to the remote
 * side as a handler method message that requests a response. Pipeline failures are turned by
 * onErrorReturn into an ordinary emission with the successful flag false and the exception text as
 * message, so the stream ends with a failure model rather than an error. initDtcType stores the
 * DTC style and the read and clear type lists in the model and in CarBoxDataHolder. read and
 * cleanOrReset work from the classify stored by setClassify, and cleanOrReset falls back to every
 * clear type of the target ECU's DTC style when no classify is set.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.FrameInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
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
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.helper.obdInfo.ExportHelper;
import com.zendador.cloud.platform.strategy.core.tools.DtcOperationHelper;
import com.zendador.cloud.platform.strategy.core.tools.EcuUtil;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.List;

/**
 * DTC 控制层实现类
 *
 */
@RequiresDataModel(DefaultOBDInfoDtcDataModel.class)
@Controller(name = "obdInfoDtcController")
public class DefaultOBDInfoDtcControllerImpl
        extends AbstractDetectionController<DefaultOBDInfoDtcDataModel>
        implements RmiDefaultOBDInfoDtcController {

    /**
     * Resolves the DTC style of the target ECU info held in PreferenceSettings. Only when that
     * style differs from the one already on the model does it rebuild the read and clear DTC type
     * lists. On success the model is marked successful with the alert off. Any exception,
     * including the two explicit checks, yields a model marked unsuccessful with the alert on.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> initDtcType() {
        return DataModelObservable.put(Observable.just(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class))
                .map(diagnoseEcuInfoCompat -> {
                    String dtcStyle = diagnoseEcuInfoCompat.getDtcStyle();
                    // A null, empty or whitespace-only style aborts the chain here, so the next
                    // step can rely on a non-blank style.
                    if (dtcStyle == null || dtcStyle.trim().isEmpty()) {
                        throw new Exception("不支持：无故障码类型");
                    }
                    return dtcStyle;
                })
                .map(dtcStyle -> {
                    final DefaultOBDInfoDtcDataModel dataModel = $model();
                    // Comparing with the stored style skips the rebuild on repeated calls: if the
                    // model already holds this style, the holder lists stay untouched and only the
                    // success flags change.
                    if (!dtcStyle.equals(dataModel.getDtcStyle())) {
                        CarBoxDataHolder carBoxDataHolder = CarBoxDataHolder.getInstance();

                        // The old list is cleared before the new one is set. The clear types are
                        // replaced ahead of the read-type check, so when no read types exist the
                        // holder already carries the new clear types while the model keeps its
                        // previous style. A later call with the same style then repeats the
                        // rebuild.
                        carBoxDataHolder.getEcuClearDtcTypes().clear();
                        carBoxDataHolder.setEcuClearDtcTypes(DtcOperationHelper.getClearDtcTypes(dtcStyle));

                        List<DtcType> readDtcTypes = DtcOperationHelper.getReadDtcTypes(dtcStyle);
                        if (readDtcTypes.isEmpty()) {
                            throw new Exception("无可读取的故障码类型");
                        }
                        // Style and read types are written only after the emptiness check passes,
                        // which keeps the model and the holder's read types in step.
                        dataModel.setDtcStyle(dtcStyle);
                        dataModel.setDtcTypes(readDtcTypes);
                        carBoxDataHolder.getEcuReadDtcTypes().clear();
                        carBoxDataHolder.setEcuReadDtcTypes(readDtcTypes);
                    }
                    dataModel.setSuccessful(true);
                    dataModel.setMessageAlert(false);
                    return dataModel;
                })
                .onErrorReturn(throwable -> {
                    final DefaultOBDInfoDtcDataModel dataModel = $model();
                    dataModel.setSuccessful(false);
                    dataModel.setMessageAlert(true);
                    dataModel.setMessage(throwable.getMessage());
                    return dataModel;
                }))
                .transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {

                    // Ignores the emitted value and forwards the model fresh from $model(), not a
                    // trimmed copy as most other actions here build.
                    @Override
                    protected void apply(DefaultOBDInfoDtcDataModel emittedData) {
                        accept(DefaultOBDInfoDtcControllerImpl.this.$model());
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDtcDataModel resultData) {
                        // Wraps the model in the handler's init method message, asks for a
                        // response and sends it over the remote conversation; each accept in this
                        // class follows this same send pattern with its own method message.
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoDtcControllerHandler.Methods.InitDtcTypeMethod(resultData)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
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
    public DataModelObservable<DefaultOBDInfoDtcDataModel> openFilterMenu(final List<ValueFormData> filterParamList) {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> selectDtcItem(final String dtcItemid) {
        // The selection is written to the model when this method is called, before anything
        // subscribes to the returned stream.
        DefaultOBDInfoDtcDataModel dataModel = $model();
        dataModel.setSelectedItem(dtcItemid);
        return DataModelObservable.put(Observable.just(dataModel))
                .transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {

                    @Override
                    protected void apply(DefaultOBDInfoDtcDataModel emittedData) {
                        // The remote copy carries the read DTC items as its source, the selected
                        // DTC type and the value of getSelectedItemId, and nothing else.
                        DefaultOBDInfoDtcDataModel dataModel = new DefaultOBDInfoDtcDataModel();
                        dataModel.setSource(emittedData.getDtcItems());
                        dataModel.setDtcType(emittedData.getSelectedDtcType());
                        dataModel.setSelectedItemId(emittedData.getSelectedItemId());
                        accept(dataModel);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDtcDataModel resultData) {
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoDtcControllerHandler.Methods.SelectDtcItemMethod(resultData)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setClassify(String classify) {
        // Stores the DTC category name that read() and cleanOrReset() later resolve through
        // DtcType.valueOfTypeName.
        DefaultOBDInfoDtcDataModel dataModel = $model();
        dataModel.setClassify(classify);
        return DataModelObservable.put(Observable.just(dataModel))
                .transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {

                    @Override
                    protected void apply(DefaultOBDInfoDtcDataModel emittedData) {
                        // Only the classify travels to the remote side, and accept wraps it in an
                        // OBDInfoMsg.Classify value instead of passing the whole copy.
                        DefaultOBDInfoDtcDataModel dataModel = new DefaultOBDInfoDtcDataModel();
                        dataModel.setClassify(emittedData.getClassify());
                        accept(dataModel);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDtcDataModel resultData) {
                        OBDInfoMsg.Classify classify = new OBDInfoMsg.Classify(resultData.getClassify());
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoDtcControllerHandler.Methods.SetClassifyMethod(classify)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setMonitorParamList(List<ValueFormData> monitorParamList) {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setFilterParamList(List<ValueFormData> filterParamList) {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setReadMethod(OBDInfoKey.ReadMethod readMethod) {
        // Stores the read method on the model at call time; the remote side receives only that
        // value, wrapped in an OBDInfoMsg.ReadMethod by accept.
        DefaultOBDInfoDtcDataModel dataModel = $model();
        dataModel.setReadMethod(readMethod);
        return DataModelObservable.put(Observable.just(dataModel))
                .transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {

                    @Override
                    protected void apply(DefaultOBDInfoDtcDataModel emittedData) {
                        DefaultOBDInfoDtcDataModel dataModel = new DefaultOBDInfoDtcDataModel();
                        dataModel.setReadMethod(emittedData.getReadMethod());
                        accept(dataModel);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDtcDataModel resultData) {
                        OBDInfoMsg.ReadMethod readMethod = new OBDInfoMsg.ReadMethod(resultData.getReadMethod());
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoDtcControllerHandler.Methods.SetReadMethodMethod(readMethod)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setLoop(boolean isLoop) {
        // Besides the looping flag, the successful flag is forced to true here, so a failure flag
        // left by an earlier action is overwritten.
        DefaultOBDInfoDtcDataModel dataModel = $model();
        dataModel.setLooping(isLoop);
        dataModel.setSuccessful(true);
        return DataModelObservable.put(Observable.just(dataModel))
                .transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {

                    @Override
                    protected void apply(DefaultOBDInfoDtcDataModel emittedData) {
                        // Only the looping flag is copied, and accept passes this whole copy into
                        // the handler message rather than a message value object.
                        DefaultOBDInfoDtcDataModel dataModel = new DefaultOBDInfoDtcDataModel();
                        dataModel.setLooping(emittedData.isLooping());
                        accept(dataModel);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDtcDataModel resultData) {
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoDtcControllerHandler.Methods.SetLoopMethod(resultData)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    /**
     * 注意车型是否支持读取当前故障码，历史故障码，未决定故障码，永久故障码
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> read() {
        // The DTC type comes from the classify on the model. Its description is resolved once, up
        // front, so the export step inside the stream can use it.
        DtcType dtcType = DtcType.valueOfTypeName($model().getClassify());
        final String dtcTypeDescription = ResourcesHelper.getDtcTypeDescription(getContext(), dtcType);
        // The order matters. The raw result is first validated and stored on the model. The whole
        // list is then exported before being split into single entities, and each entity becomes
        // one display row. Finally, toList gathers all rows back into one list, so each read ends
        // in one model.
        return DataModelObservable.put($carbox().getDtcInfoAction()
                .readDtc(dtcType).get()
                .map(new Function<DtcInfoJsonResult, List<DtcInfoEntity>>() {

                    @Override
                    public List<DtcInfoEntity> apply(DtcInfoJsonResult dtcInfoJsonResult) throws Exception {
                        return getReadDtcItems(dtcType, dtcInfoJsonResult);
                    }
                }).doOnNext(new Consumer<List<DtcInfoEntity>>() {
                    @Override
                    public void accept(List<DtcInfoEntity> readDtcItems) throws Exception {
                        // Runs once per result list, before flattening, so the export receives the
                        // complete list together with the type description resolved above.
                        ExportHelper.writeByDTC(ExportHelper.getRecordCreateTime(), dtcTypeDescription, readDtcItems);
                    }
                })
                .flatMap(new Function<List<DtcInfoEntity>, ObservableSource<? extends DtcInfoEntity>>() {
                    @Override
                    public ObservableSource<? extends DtcInfoEntity> apply(List<DtcInfoEntity> DtcInfoEntities) throws Exception {
                        return Observable.fromIterable(DtcInfoEntities);
                    }
                })
                .map(new Function<DtcInfoEntity, ValueFormData>() {
                    @Override
                    public ValueFormData apply(DtcInfoEntity dtcInfoEntity) throws Exception {
                        // Target ECU info is fetched again for every entity. The level prefix is
                        // added only for ECU models that EcuUtil.is27145 accepts, and only when
                        // the formatted level is not a dash. For example, level text L with
                        // content C gives the row text "L C", while a dash level or another ECU
                        // model gives just "C".
                        DiagnoseEcuInfoCompat info = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                        String verify = DtcOperationHelper.formatCodeLevel(dtcInfoEntity.dtcClass);
                        String class_vin = EcuUtil.is27145(info.getEcuModel()) && !verify.equalsIgnoreCase("-") ? verify + " " : "";
                        return new ValueFormData(dtcInfoEntity.code, class_vin + dtcInfoEntity.content, dtcInfoEntity.result, 0);
                    }
                })
                .toList()
                .toObservable()
                .map(new Function<List<ValueFormData>, DefaultOBDInfoDtcDataModel>() {

                    @Override
                    public DefaultOBDInfoDtcDataModel apply(List<ValueFormData> valueFormDataList) throws Exception {
                        // On success the rows replace the value list, and the message type is
                        // reset to Null so a type left by an earlier failure does not carry over.
                        final DefaultOBDInfoDtcDataModel dataModel = $model();
                        dataModel.setSuccessful(true);
                        dataModel.setValueList(valueFormDataList);
                        dataModel.setMessageType(DataModel.MessageType.Null);
                        return dataModel;
                    }
                })
                .onErrorReturn(new Function<Throwable, DefaultOBDInfoDtcDataModel>() {

                    @Override
                    public DefaultOBDInfoDtcDataModel apply(Throwable throwable) throws Exception {
                        // Any failure, including the not-OK and empty-list cases raised in
                        // getReadDtcItems, leaves the existing value list untouched and sets an
                        // Alert with the exception text.
                        final DefaultOBDInfoDtcDataModel dataModel = $model();
                        dataModel.setSuccessful(false);
                        dataModel.setMessage(throwable.getMessage());
                        dataModel.setMessageType(DataModel.MessageType.Alert);
                        return dataModel;
                    }
                })).transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {

                    @Override
                    protected void apply(DefaultOBDInfoDtcDataModel emittedData) {
                        // The remote copy carries type, rows, raw items, classify and looping, and
                        // also passes the emitted model itself through setResult.
                        final DefaultOBDInfoDtcDataModel dataModel = new DefaultOBDInfoDtcDataModel();
                        dataModel.setSelectedDtcType(emittedData.getSelectedDtcType());
                        dataModel.setValueList(emittedData.getValueList());
                        dataModel.setDtcItems(emittedData.getDtcItems());
                        dataModel.setClassify(emittedData.getClassify());
                        dataModel.setLooping(emittedData.isLooping());
                        dataModel.setResult(emittedData);
                        accept(dataModel);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDtcDataModel resultData) {
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoDtcControllerHandler.Methods.ReadMethod(resultData)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    /**
     * Validates a read result and, as a side effect, stores the DTC type and raw items on the
     * model. It throws with the device message when enOK is false, and with a fixed message when
     * the list is null or empty. As a result, callers only receive a non-empty list.
     */
    protected List<DtcInfoEntity> getReadDtcItems(DtcType dtcType, DtcInfoJsonResult dtcInfoJsonResult)
            throws Exception {
        if (!dtcInfoJsonResult.enOK)
            throw new Exception(dtcInfoJsonResult.message);
        List<DtcInfoEntity> dtcInfoEntities = dtcInfoJsonResult.infos;
        if (dtcInfoEntities == null || dtcInfoEntities.size() == 0)
            throw new Exception("暂无故障数据");
        // Model fields are written only after both checks pass, so a failed read keeps the
        // previously stored type and items.
        DefaultOBDInfoDtcDataModel dataModel = $model();
        dataModel.setSelectedDtcType(dtcType);
        dataModel.setDtcItems(dtcInfoEntities);
        return dtcInfoEntities;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> cleanOrReset() {
        // With no classify (null or empty for TextUtils.isEmpty), every clear type of the ECU's
        // DTC style is cleared; otherwise only the type the classify names. For example, an empty
        // classify whose style yields types A and B issues clearDtc(A), takes its results, then
        // clearDtc(B), because concatMap subscribes to one clear at a time.
        String classify = $model().getClassify();

        return DataModelObservable.put((TextUtils.isEmpty(classify) ?
                Observable.just(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class))
                        .map(diagnoseEcuInfoCompat -> {
                            String dtcStyle = diagnoseEcuInfoCompat.getDtcStyle();
                            if (dtcStyle == null || dtcStyle.trim().isEmpty()) {
                                throw new Exception("不支持：无故障码类型");
                            }
                            return dtcStyle;
                        })
                        .map(dtcStyle -> {
                            List<DtcType> clearDtcTypes = DtcOperationHelper.getClearDtcTypes(dtcStyle);
                            if (clearDtcTypes.isEmpty()) {
                                throw new Exception("无可清除的故障码类型");
                            }

                            return clearDtcTypes;
                        })
                        .flatMap(Observable::fromIterable)
                        .concatMap(type -> $carbox().getDtcInfoAction().clearDtc(type).get())
                :
                Observable.just(classify)
                        .map(s -> {
                            // A name that resolves to DtcType.NONE is rejected before any device
                            // call is made.
                            DtcType dtcType = DtcType.valueOfTypeName(s);
                            if (dtcType == DtcType.NONE) {
                                throw new Exception("不支持：无可清除的故障码类型");
                            }
                            return dtcType;
                        })
                        .flatMap(type -> $carbox().getDtcInfoAction().clearDtc(type).get()))
                .doOnNext(clearDtcJsonResult -> {
                    // A not-OK clear result becomes an error here, which ends the stream. In the
                    // multi-type branch any types not yet cleared are then skipped, and
                    // onErrorReturn reports the failure.
                    if (!clearDtcJsonResult.enOK) {
                        throw new Exception(clearDtcJsonResult.message);
                    }
                })
                .map(clearDtcJsonResult -> {
                    // Each OK result maps to a success model, so the multi-type branch can emit
                    // one model per cleared type.
                    final DefaultOBDInfoDtcDataModel dataModel = $model();
                    dataModel.setMessageAlert(false);
                    dataModel.setSuccessful(true);
                    return dataModel;
                })
                .onErrorReturn(throwable -> {
                    final DefaultOBDInfoDtcDataModel dataModel = $model();
                    dataModel.setMessage(throwable.getMessage());
                    dataModel.setMessageAlert(true);
                    dataModel.setSuccessful(false);
                    return dataModel;
                }))
                .transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {

                    @Override
                    protected void apply(DefaultOBDInfoDtcDataModel emittedData) {
                        // Only the emitted model is forwarded, set as the result of a fresh model.
                        final DefaultOBDInfoDtcDataModel dataModel = new DefaultOBDInfoDtcDataModel();
                        dataModel.setResult(emittedData);
                        accept(dataModel);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDtcDataModel resultData) {
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoDtcControllerHandler.Methods.CleanOrResetMethod(resultData)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> loadData() {
        // Sends the current model unchanged to the remote side; apply ignores the emitted value
        // and reads $model() again.
        return DataModelObservable.put(Observable.just($model())).transform(new RemoteConversationFunc<DefaultOBDInfoDtcDataModel>() {
            @Override
            protected void apply(DefaultOBDInfoDtcDataModel emittedData) {
                accept(DefaultOBDInfoDtcControllerImpl.this.$model());
            }

            @Override
            protected void accept(DefaultOBDInfoDtcDataModel resultData) {
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoDtcControllerHandler.Methods.LoadDataMethod(resultData)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }
        });
    }

    @Override
    public Observable<DefaultOBDInfoDtcDataModel> readFrameInfo() {
        // Loads freeze-frame and xset data from a JSON file in the CAR_BOX inner directory and
        // stores both on the model. Unlike the other actions, it returns a plain Observable and
        // sends nothing to the remote side.
        return Observable.just("frameinfo.json")
                .map(new Function<String, File[]>() {

                    @Override
                    public File[] apply(String s) throws Exception {
                        // Lists only the entries whose name equals the file name passed down from
                        // Observable.just.
                        return FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.CAR_BOX)
                                .listFiles((dir, name) -> name.equals(s));
                    }
                })
                .map(new Function<File[], FrameInfoJsonResult>() {

                    @Override
                    public FrameInfoJsonResult apply(File[] files) throws Exception {
                        // Exactly one match is required. Zero or several matches, a null parse
                        // result, or an IOException all fall through to a fallback result with
                        // enOK set to false.
                        if (files.length == 1) {
                            File file = files[0];
                            try (LineNumberReader reader = new LineNumberReader(new FileReader(file))) {
                                // Only the first line is read and parsed, so JSON spread over
                                // several lines is not parsed as a whole.
                                String readLine = reader.readLine();
                                FrameInfoJsonResult frameInfoJsonResult = GsonConvertFactory.getInstance().gson().fromJson(readLine, FrameInfoJsonResult.class);
                                if (frameInfoJsonResult != null) {
                                    return frameInfoJsonResult;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        FrameInfoJsonResult frameInfoJsonResult = new FrameInfoJsonResult();
                        frameInfoJsonResult.enOK = false;
                        return frameInfoJsonResult;
                    }
                })
                .map(new Function<FrameInfoJsonResult, DefaultOBDInfoDtcDataModel>() {

                    @Override
                    public DefaultOBDInfoDtcDataModel apply(FrameInfoJsonResult frameInfoJsonResult) throws Exception {
                        // enOK is not checked here, so for the fallback result the model takes
                        // whatever freeze-frame and xset fields that object carries.
                        $model().setFreezeFrames(frameInfoJsonResult.freezeFrameInfos);
                        $model().setXsets(frameInfoJsonResult.xsetInfos);
                        return $model();
                    }
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setFuelType(String fuelType) {
        // Only stores the fuel type and emits the model; this action sends no remote message.
        DefaultOBDInfoDtcDataModel dataModel = $model();
        dataModel.setFuelType(fuelType);
        return DataModelObservable.put(Observable.just(dataModel));
    }
}
