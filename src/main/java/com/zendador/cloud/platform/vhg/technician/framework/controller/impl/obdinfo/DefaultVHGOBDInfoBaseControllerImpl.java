/*
 * Drives the OBD information screen. Each public action updates the shared data model and returns
 * it as a DataModelObservable. A RemoteConversationFunc then mirrors a trimmed copy to the remote
 * conversation: its apply builds a small model and its accept wraps that model in a handler method
 * message and sends it. Parameter reads fetch the parameter catalogue once, start a server-side
 * monitor over the monitor web socket, poll MonitorWebSocketHelper until values arrive, and stop
 * the monitor for single reads. Other classifies request INI data over a shared web socket; the
 * pending request's emitter is kept in a field and answered by onWebSocketMessage, which the
 * constructor registers.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl.obdinfo;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpExceptionEngine;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoBaseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ParamMonitorValues;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoBaseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.OBDInfoMsg;
import com.zendador.cloud.platform.strategy.core.helper.obdInfo.ExportHelper;
import com.zendador.cloud.platform.strategy.core.tools.DtcOperationHelper;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.tools.ServerUtil;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamMonitorInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VhgResponseResult;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.VHGAbstractDetectionController;
import com.zendador.cloud.platform.vhg.technician.framework.event.WebSocketDataEvent;
import com.zendador.cloud.platform.vhg.technician.tools.MonitorWebSocketHelper;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.cloud.platform.vhg.technician.tools.WebSocketHelper;
import com.zendador.cloud.platform.vhg.technician.tools.websocket.WsConnectListener;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Monitor state persists across calls: isStartMonitor, the current cid and paramMonitorValues
 * survive between reads. That is how a loop read reuses a running monitor, and how
 * stopSingleMonitor stops the monitor with the same cid readParam started it with.
 */
@Controller(name = "obdInfoBaseController")
@RequiresDataModel(DefaultOBDInfoBaseDataModel.class)
public class DefaultVHGOBDInfoBaseControllerImpl extends VHGAbstractDetectionController<DefaultOBDInfoBaseDataModel>
        implements RmiDefaultOBDInfoBaseController<DefaultOBDInfoBaseDataModel> {

    /**
     * Built by getRowParamList while isObtainParamContent is true. For each sid with style above
     * 1, it maps a raw monitor value to its display text, and obtainMonitorParams uses it to
     * translate values. It is null until the first catalogue fetch and is emptied at each later
     * fetch.
     */
    protected Map<Integer,  Map<String, String>> paramContentMap;
    /**
     * Holds the latest entity polled from MonitorWebSocketHelper; the repeatUntil and filter
     * lambdas in readParamMonitor read it to decide whether to poll again.
     */
    protected volatile VHGParamMonitorInfoEntity monitorInfoEntity;

    /**
     * A reused buffer for the current monitor id. createMonitorCid rewrites it at each start and
     * getMonitorCid reads it for the stop call, so start and stop use the same id.
     */
    private StringBuilder paramMonitorCid;

    /**
     * Collects per-sid values during a parameter read: readParam registers sids,
     * obtainMonitorParams updates them. It also serves as the BooleanSupplier that ends the
     * polling loop in readParamMonitor.
     */
    protected ParamMonitorValues paramMonitorValues;
    /**
     * Set after a successful startMonitor response and cleared only after a successful
     * stopMonitor; while it is true a loop read skips starting a new monitor.
     */
    protected boolean isStartMonitor = false;
    /**
     * Emitter of the INI request awaiting a web socket reply. readIniInfo sets it,
     * onWebSocketMessage takes and clears it, and readIniFailure clears it. A newer request
     * overwrites an older pending one.
     */
    protected volatile ObservableEmitter<VhgResponseResult<List<IniInfoEntity>>> emitter;

    public DefaultVHGOBDInfoBaseControllerImpl() {
        paramMonitorValues = new ParamMonitorValues();
        WebSocketDataEvent event = WebSocketDataEvent.get();
        // Unregistering first keeps this instance from being subscribed twice to
        // WebSocketDataEvent, so each socket message reaches onWebSocketMessage once.
        event.unregister(this);
        event.register(this, this::onWebSocketMessage);
    }


    /**
     * Only updates the local model; unlike the other setters, nothing is forwarded to the remote
     * conversation.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setFuelType(String fuelType) {
        DefaultOBDInfoBaseDataModel model = $model();
        model.setFuelType(fuelType);
        return DataModelObservable.put(Observable.just(model));
    }

    /**
     * Stores the classify locally, then forwards only that value to the remote side as a
     * SetClassifyMethod message. read and setFilterParamList branch on this value, so it should be
     * set before they run.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setClassify(String classify) {
        DefaultOBDInfoBaseDataModel model = $model();
        model.setClassify(classify);
        return DataModelObservable.put(Observable.just(model))
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        // A fresh model carrying only the classify limits the remote message to
                        // this field rather than the whole shared model.
                        DefaultOBDInfoBaseDataModel remoteModel = new DefaultOBDInfoBaseDataModel();
                        remoteModel.setClassify(model.getClassify());

                        accept(remoteModel);
                    }

                    // Wraps the classify in OBDInfoMsg.Classify, asks for a response, and sends
                    // the message over the remote conversation obtained from ConversationFactory.
                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel model) {
                        OBDInfoMsg.Classify msgData = new OBDInfoMsg.Classify(model.getClassify());
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new ObdInfoBaseControllerHandler.Methods.SetClassifyMethod(msgData))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                });
    }

    /**
     * Same pattern as setClassify, for the read method; readParamMonitor later reads it to choose
     * between single and loop monitoring, and stopSingleMonitor only acts for SINGLE.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setReadMethod(OBDInfoKey.ReadMethod readMethod) {
        DefaultOBDInfoBaseDataModel model = $model();
        model.setReadMethod(readMethod);
        return DataModelObservable.put(Observable.just(model))
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        DefaultOBDInfoBaseDataModel remoteModel = new DefaultOBDInfoBaseDataModel();
                        remoteModel.setReadMethod(model.getReadMethod());

                        accept(remoteModel);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel model) {
                        OBDInfoMsg.ReadMethod msgData = new OBDInfoMsg.ReadMethod(model.getReadMethod());
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new ObdInfoBaseControllerHandler.Methods.SetReadMethodMethod(msgData))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                });
    }

    /**
     * Turning the loop off while a monitor is running stops that monitor first; otherwise the flag
     * is just stored. The remote model gets the looping flag plus the result.
     */
    @Override
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setLoop(boolean isLoop) {
        return DataModelObservable.put(Observable.just(isLoop)
                .map(flag->{
                    DefaultOBDInfoBaseDataModel model = $model();

                    // Passing SINGLE is what lets stopSingleMonitor act, since it returns null for
                    // other read methods; with isStartMonitor already true its result is not null
                    // here. If the stop fails, looping is still turned off, but the model carries
                    // the server message as an alert and isStartMonitor stays true.
                    if (!flag && isStartMonitor) {
                        //必须停止监测
                        ResponseResult result = stopSingleMonitor(OBDInfoKey.ReadMethod.SINGLE);
                        boolean isSuccessful = result.isSuccessful();
                        if (!isSuccessful) {
                            model.setMessage(result.getMsg());
                        }

                        model.setLooping(false);
                        model.setSuccessful(isSuccessful);
                        model.setMessageAlert(!isSuccessful);
                    } else {
                        // Turning the loop on, or off with no monitor running, succeeds without
                        // any server call.
                        model.setLooping(flag);
                        model.setSuccessful(true);
                    }

                    return model;
                }))
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        DefaultOBDInfoBaseDataModel remoteModel = new DefaultOBDInfoBaseDataModel();
                        remoteModel.setLooping(model.isLooping());
                        remoteModel.setResult(model);

                        accept(remoteModel);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel model) {
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new ObdInfoBaseControllerHandler.Methods.SetLoopMethod(model))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                });
    }

    /**
     * Stores the list shown in the filter menu and sends it to the remote side wrapped in
     * OBDInfoMsg.ParamData.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> openFilterMenu(List<ValueFormData> paramList) {
        DefaultOBDInfoBaseDataModel model = $model();
        model.setParamList(paramList);
        return DataModelObservable.put(Observable.just(model))
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        DefaultOBDInfoBaseDataModel remoteModel = new DefaultOBDInfoBaseDataModel();
                        remoteModel.setParamList(model.getParamList());

                        accept(remoteModel);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel model) {
                        OBDInfoMsg.ParamData msgData = new OBDInfoMsg.ParamData(model.getParamList());
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new ObdInfoBaseControllerHandler.Methods.OpenFilterMenuMethod(msgData))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                });
    }

    /**
     * Leaves the model unchanged; accept ignores the model it receives and sends the given filter
     * item itself in the ChangeFilterSelectStateMethod message, so apply passes the shared model
     * straight through.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> changeFilterSelectState(ValueFormData filterParam) {
        return DataModelObservable.put(Observable.just($model()))
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        accept(model);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel model) {
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new ObdInfoBaseControllerHandler.Methods.ChangeFilterSelectStateMethod(filterParam))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                });
    }

    /**
     * Stores the filter list. For the PARAMETER classify the same list also becomes the monitor
     * list through setMonitorParamList, so the next parameter read monitors exactly the filtered
     * items. Other classifies apply the filter in readIniInfoByClassify.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setFilterParamList(List<ValueFormData> filterParamList) {
        DefaultOBDInfoBaseDataModel model = $model();
        model.setFilterParamList(filterParamList);

        DataModelObservable<DefaultOBDInfoBaseDataModel> observable;
        if (OBDInfoKey.Classify.PARAMETER.getValue().equals(model.getClassify())) {
            observable = setMonitorParamList(filterParamList);
        } else {
            observable = DataModelObservable.put(Observable.just(model));
        }

        return observable.transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
            @Override
            protected void apply(DefaultOBDInfoBaseDataModel model) {
                // The remote copy carries the filter list, the monitor list and the classify
                // together, so the remote side can tell which list applies.
                DefaultOBDInfoBaseDataModel remoteModel = new DefaultOBDInfoBaseDataModel();
                remoteModel.setFilterParamList(model.getFilterParamList());
                remoteModel.setMonitorParamList(model.getMonitorParamList());
                remoteModel.setClassify(model.getClassify());

                accept(remoteModel);
            }

            @Override
            protected void accept(DefaultOBDInfoBaseDataModel model) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new ObdInfoBaseControllerHandler.Methods.SetFilterParamListMethod(model))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator
                        .obtainRemote()
                        .get()
                        .send(message);
            }
        });
    }

    /**
     * Mirrors openFilterMenu with a CloseFilterMenuMethod message, storing the list passed in.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> closeFilterMenu(List<ValueFormData> paramList) {
        DefaultOBDInfoBaseDataModel model = $model();
        model.setParamList(paramList);
        return DataModelObservable.put(Observable.just(model))
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        DefaultOBDInfoBaseDataModel remoteModel = new DefaultOBDInfoBaseDataModel();
                        remoteModel.setParamList(model.getParamList());

                        accept(remoteModel);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel model) {
                        OBDInfoMsg.ParamData msgData = new OBDInfoMsg.ParamData(model.getParamList());
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new ObdInfoBaseControllerHandler.Methods.CloseFilterMenuMethod(msgData))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                });
    }

    /**
     * Sends the current shared model unchanged to the remote side as a LoadDataMethod message; no
     * data is fetched here.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> loadData() {
        return DataModelObservable.put(Observable.just($model()))
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        accept(model);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel model) {
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new ObdInfoBaseControllerHandler.Methods.LoadDataMethod(model))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                });
    }


    /**
     * Clears fault codes. The DTC style comes from the ECU info stored in PreferenceSettings and
     * is turned into the clearable DTC types, then each type is cleared through the server in list
     * order. One success model is emitted per cleared type. A blank style, an empty type list or a
     * failed clear ends the chain with a single alert model carrying the error message.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> cleanOrReset() {
        Observable<DefaultOBDInfoBaseDataModel> observable = Observable.just(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class))
                .map(ecuInfo -> {
                    String dtcStyleCode = ecuInfo.getDtcStyle();
                    // A missing or blank DTC style stops the chain before any server call.
                    if (dtcStyleCode == null || dtcStyleCode.trim().isEmpty()) {
                        throw new Exception("不支持：当前无故障码类型");
                    }
                    return dtcStyleCode;
                })
                .map(dtcStyleCode -> {
                    // The types are cached in VHGCacheManager before clearing; getClearIndex then
                    // gives the index sent to clearFaultCode for each type.
                    List<DtcType> dtcTypes = DtcOperationHelper.getClearDtcTypes(dtcStyleCode);
                    if (dtcTypes.isEmpty()) {
                        throw new Exception("无可清除的故障码类型");
                    }
                    VHGCacheManager.getInstance().setEcuClearDtcTypes(dtcTypes);
                    return dtcTypes;
                })
                .flatMap(Observable::fromIterable)
                .concatMap(dtcType -> $service()
                        .put($vhgApi().faultCodeAction()
                                .clearFaultCode(String.valueOf(VHGCacheManager.getInstance().getClearIndex(dtcType))))
                        .get())
                .doOnNext(result -> {
                    // The concatMap above runs the clear calls one after another. Throwing on a
                    // failed result stops the remaining types from being cleared and routes to
                    // onErrorReturn.
                    if (!result.isSuccessful()) {
                        throw new Exception(result.getMsg());
                    }
                })
                .map(result->{
                    // MessageType.Null marks a success that needs no message shown.
                    DefaultOBDInfoBaseDataModel model = $model();
                    model.setSuccessful(true);
                    model.setMessageType(DataModel.MessageType.Null);
                    return model;
                })
                .onErrorReturn(throwable-> {
                    // Any error, including those thrown above, becomes an unsuccessful model with
                    // an alert instead of an error signal, so the remote side is still sent the
                    // outcome.
                    DefaultOBDInfoBaseDataModel model = $model();
                    model.setSuccessful(false);
                    model.setMessage(throwable.getMessage());
                    model.setMessageType(DataModel.MessageType.Alert);
                    return model;
                });
        return DataModelObservable.put(observable)
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        // Only the result is set on the remote model; no other fields are copied.
                        DefaultOBDInfoBaseDataModel remoteModel = new DefaultOBDInfoBaseDataModel();
                        remoteModel.setResult(model);

                        accept(remoteModel);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel model) {
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new ObdInfoBaseControllerHandler.Methods.CleanOrResetMethod(model))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                });
    }


    /**
     * Reads values for the current classify. PARAMETER needs the parameter catalogue first:
     * getRowParamList runs, and its model must report success before readParamMonitor starts
     * monitoring. Every other classify is read as INI data over the web socket.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> read() {
        String classify = $model().getClassify();
        Observable<DefaultOBDInfoBaseDataModel> observable;
        if (OBDInfoKey.Classify.PARAMETER.getValue().equals(classify)) {
            observable = getRowParamList().get()
                    .flatMap(dataModel -> {
                        // getRowParamList never signals an error itself, since it turns failures
                        // into an unsuccessful model; this check rethrows so the alert model below
                        // is built.
                        if (!dataModel.isSuccessful())
                            throw new Exception(dataModel.getMessage());
                        return readParamMonitor();
                    })
                    .onErrorReturn(throwable -> {
                        DefaultOBDInfoBaseDataModel model = $model();
                        model.setMessage(throwable.getMessage());
                        model.setMessageAlert(true);
                        model.setSuccessful(false);
                        return model;
                    });
        } else {
            observable = readIniInfoByClassify(classify);
        }

        return DataModelObservable.put(observable)
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        // Looping, classify, value list and arbitration are copied along with the
                        // result, so the remote side receives the read values together with the
                        // outcome.
                        DefaultOBDInfoBaseDataModel remoteModel = new DefaultOBDInfoBaseDataModel();
                        remoteModel.setLooping(model.isLooping());
                        remoteModel.setClassify(model.getClassify());
                        remoteModel.setValueList(model.getValueList());
                        remoteModel.setArbitration(model.isArbitration());
                        remoteModel.setResult(model);

                        accept(remoteModel);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel model) {
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new ObdInfoBaseControllerHandler.Methods.ReadMethod(model))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                });
    }

    /**
     * Only replaces the monitor list in the model and logs its size, counting null as zero;
     * nothing is sent remotely here, setFilterParamList does that.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setMonitorParamList(List<ValueFormData> monitorParamList) {
        DefaultOBDInfoBaseDataModel model = $model();
        model.setMonitorParamList(monitorParamList);

        Log.d("OBD_INFO", "监测参数数量：" + (monitorParamList == null ? 0 : monitorParamList.size()));

        return DataModelObservable.put(Observable.just(model));
    }



    /**
     * Returns the parameter catalogue, fetching it from the server only while the cached row list
     * is empty. A fetch turns each entity into a ValueFormData with an empty value and stores the
     * list as both the row list and the monitor list, so every parameter is monitored until a
     * filter narrows it. The emitted model only reports success or failure; the list itself lives
     * in the model.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> getRowParamList() {
        return DataModelObservable.put(Observable.just($model().getClassify())
                .flatMap(classify -> {
                    DefaultOBDInfoBaseDataModel dataModel = $model();
                    List<ValueFormData> rowParamList = dataModel.getRowParamList();
                    // The row list must be non-null. An empty list is the signal to fetch, so once
                    // it is filled the server is not asked again.
                    if (rowParamList.isEmpty()) {
                        return $service().put($vhgApi().paramInfoAction()
                                .getParamInfo())
                                .get()
                                .map(result -> {
                                    // The content map is reset before the result is checked, so a
                                    // failed fetch leaves it empty rather than holding the
                                    // previous catalogue's entries.
                                    if (isObtainParamContent()) {
                                        if (paramContentMap == null) {
                                            paramContentMap = new HashMap<>();
                                        }else{
                                            paramContentMap.clear();
                                        }
                                    }

                                    if (!result.isSuccessful())
                                        throw new Exception(result.getMsg());

                                    List<VHGParamInfoEntity> data = result.getData();
                                    // A successful response with no entries is treated as an
                                    // error.
                                    if (data != null && data.size() > 0)
                                        return data;

                                    throw new Exception("暂无数据");
                                })
                                .flatMap(Observable::fromIterable)
                                .map(entity -> {
                                    // Entities with style above 1 map each content entry's value
                                    // to its content. For example, entries ("0","Off") and
                                    // ("1","On") for sid 12 give paramContentMap[12] =
                                    // {"0":"Off","1":"On"}. An entity without content still gets
                                    // an empty map.
                                    if (isObtainParamContent() && entity.style > 1) {
                                        Map<String, String> value = new HashMap<>();
                                        if (!Check.isEmpty(entity.content)) {
                                            for (ContentEntity contentEntity : entity.content) {
                                                value.put(contentEntity.value, contentEntity.content);
                                            }
                                        }
                                        paramContentMap.put(entity.sid, value);
                                    }
                                    // The value starts empty; readParamMonitor builds fresh items
                                    // with the monitored values later.
                                    return new ValueFormData(entity.sid, entity.did, entity.name, "", entity.unitName, entity.index, false);
                                })
                                .toList()
                                .toObservable()
                                .doOnNext(list -> {
                                    // Runs once with the whole collected list, after every entity
                                    // has been mapped.
                                    DefaultOBDInfoBaseDataModel model = $model();
                                    model.setMonitorParamList(list);
                                    model.setRowParamList(list);
                                });
                    }

                    // A non-empty cache skips the server and is passed on as is.
                    return Observable.just(rowParamList);
                })
                .map(params -> {
                    // Reached after a fetch or from the cache; either way the model only reports
                    // success, and the list itself is already in the model.
                    DefaultOBDInfoBaseDataModel model = $model();
                    model.setMessageAlert(false);
                    model.setSuccessful(true);
                    return model;
                })
                .onErrorReturn(throwable -> {
                    DefaultOBDInfoBaseDataModel model = $model();
                    model.setMessage(throwable.getMessage());
                    model.setMessageAlert(true);
                    model.setSuccessful(false);
                    return model;
                }));
    }


    /**
     * Starts a server monitor when needed and polls the monitor socket helper until
     * paramMonitorValues reports the read as complete. It then builds the value list, looking up
     * each monitored item's value by sid, and sorts it by ValueFormData's natural order. For
     * single reads the monitor is stopped before the model is returned.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    protected Observable<DefaultOBDInfoBaseDataModel> readParamMonitor() {
        return Observable.just($model().getReadMethod())
                .flatMap(readMethod -> {
                    List<ValueFormData> monitorParams = $model().getMonitorParamList();
                    // A single read always starts a new server monitor. A loop read starts one
                    // until a start succeeds and then keeps reusing the running monitor until
                    // setLoop(false) or a single read stops it.
                    if (readMethod == OBDInfoKey.ReadMethod.SINGLE || !isStartMonitor) {
                        // Clearing before a new start drops values from the previous monitor. An
                        // empty monitor list fails before any server call.
                        paramMonitorValues.clear();
                        if (monitorParams.size() == 0) {
                            throw new Exception("暂无监测数据");
                        }

                        // The single flag is set before readParam registers sids on connect.
                        paramMonitorValues.setSingle(readMethod == OBDInfoKey.ReadMethod.SINGLE);
                        // execute returns the response readParam emits: either the startMonitor
                        // reply or an unsuccessful result built on failure or disconnect. Only a
                        // successful response marks the monitor as started.
                        ResponseResult<String> responseResult = readParam(monitorParams).execute();
                        if (!responseResult.isSuccessful()) {
                            throw new Exception(responseResult.getMsg());
                        }
                        isStartMonitor = true;
                    }

                    //获取参数监测内容
                    return Observable.just(1)
                            .map(i -> {
                                // Polls the helper with no delay. A null result becomes a
                                // placeholder with the monitor flag false, so repeatUntil polls
                                // again and the filter drops it; only an entity with the flag set
                                // continues.
                                VHGParamMonitorInfoEntity entity = MonitorWebSocketHelper.get().getParamMonitorInfos();
                                if (entity == null) {
                                    entity = new VHGParamMonitorInfoEntity();
                                    entity.setMonitorEntity(false);
                                }
                                monitorInfoEntity = entity;
                                return entity;
                            })
                            .repeatUntil(() -> monitorInfoEntity.isMonitorEntity())
                            .filter(result -> monitorInfoEntity.isMonitorEntity())
                            .map(result -> {
                                // Copies the infos into a fresh list, or uses an empty one, so
                                // obtainMonitorParams always receives a non-null list.
                                List<ParameterMonitorInfoItemEntity> data;
                                List<? extends ParameterMonitorInfoItemEntity> infos = result.getInfos();
                                if (infos != null && infos.size() > 0) {
                                    data = new ArrayList<>(infos);
                                } else {
                                    data = new ArrayList<>();
                                }
                                // Values are written into paramMonitorValues here. The following
                                // repeatUntil repeats the whole poll until paramMonitorValues
                                // reports true, and the filter lets only that final pass through.
                                obtainMonitorParams(data);
                                return data;
                            })
                            .repeatUntil(paramMonitorValues)
                            .filter(result -> paramMonitorValues.getAsBoolean())
                            .doOnNext(result -> {
                                // For a single read the monitor is stopped as soon as values are
                                // complete, and the collected values are written to the parameter
                                // export record.
                                stopSingleMonitor(readMethod);
                                ExportHelper.writeByParameter(ExportHelper.getRecordCreateTime(), paramMonitorValues.getValues());
                            })
                            .flatMap(result -> Observable.fromIterable(monitorParams))
                            .map(v -> {
                                // Each item's id is parsed as an int sid to look up its value, so
                                // a non-numeric id fails the read and ends in the alert model
                                // below.
                                int sid = Integer.parseInt(v.getId());
                                String value = paramMonitorValues.get(sid);
                                return new ValueFormData(v.getId(), v.getDid(), v.getName(), value, v.getUnitName(), v.getIndex());
                            })
                            .toSortedList()
                            .toObservable()
                            .doOnNext(result -> {
                                // A stop response that is not successful fails the read. A null
                                // response, which comes from a loop read or an already stopped
                                // monitor, passes.
                                ResponseResult<?> res = stopSingleMonitor(readMethod);
                                if (res != null && !res.isSuccessful()) {
                                    throw new Exception(res.getMsg());
                                }
                            })
                            .map(result -> {
                                // Reached once per read with the sorted list; the loop flag and
                                // read method in the model are left as they were.
                                DefaultOBDInfoBaseDataModel model = $model();
                                model.setMessageAlert(false);
                                model.setSuccessful(true);
                                model.setValueList(result);
                                return model;
                            });
                })
                .onErrorReturn(throwable -> {
                    // On any error a running single-read monitor is stopped, using the read method
                    // currently in the model, before an alert model is returned; a loop monitor
                    // keeps running.
                    DefaultOBDInfoBaseDataModel model = $model();
                    stopSingleMonitor(model.getReadMethod());
                    model.setMessage(throwable.getMessage());
                    model.setMessageAlert(true);
                    model.setSuccessful(false);
                    return model;
                });
    }


    /**
     * Opens the monitor web socket under a fresh cid and, once connected, asks the server to start
     * monitoring the given items under that cid. Failures and disconnects emit an unsuccessful
     * ResponseResult carrying a message rather than an error signal, so callers must check
     * isSuccessful.
     */
    protected MutableObservable<ResponseResult<String>> readParam(List<ValueFormData> monitorParams) {
        return MutableObservable.create(emitter -> {
            // The cid is also kept in paramMonitorCid, so stopSingleMonitor later stops this same
            // monitor.
            final String cid = createMonitorCid();//cid不能重复，且不固定
            MonitorWebSocketHelper.get().start(getContext(), cid, new WsConnectListener() {
                @Override
                public void onConnected() {
                    // Builds comma-separated sid and name lists in list order and registers each
                    // sid in paramMonitorValues; null items are skipped. For example, items with
                    // sids 5 and 9 named A and B give "5,9" and "A,B".
                    StringBuilder sids = new StringBuilder();
                    StringBuilder names = new StringBuilder();
                    int count = monitorParams.size();
                    for (int i = 0; i < count; i++) {
                        ValueFormData item = monitorParams.get(i);
                        if (item != null) {
                            int sid = Integer.parseInt(item.getId());
                            paramMonitorValues.add(sid);

                            if (i != 0) {
                                sids.append(",");
                                names.append(",");
                            }

                            sids.append(sid);
                            names.append(item.getName());
                        }
                    }

                    // The start request carries the cid, the list size as the count, and the two
                    // joined strings; its reply is emitted as is.
                    $service()
                            .put($vhgApi().paramMonitorAction().startMonitor(cid, count, sids.toString(), names.toString()))
                            .execute(new Callback<ResponseResult<String>>() {
                                @Override
                                public void onSuccess(ResponseResult<String> data) {
                                    emitter.onNext(data);
                                }

                                @Override
                                public void onFailure(ErrorResult result) {
                                    // A transport failure becomes an unsuccessful result carrying
                                    // the error message.
                                    ResponseResult<String> responseResult = new ResponseResult<>();
                                    responseResult.setMsg(result.getMessage());
                                    emitter.onNext(responseResult);
                                }
                            });
                }

                @Override
                public void onDisconnect() {
                    // A lost socket yields an unsuccessful result with the network-error text from
                    // the app's string resources.
                    ResponseResult<String> responseResult = new ResponseResult<>();
                    responseResult.setMsg(getContext().getString(R.string.server_code_message_network_error));
                    emitter.onNext(responseResult);
                }
            });
        });
    }

    /**
     * Stops the server monitor only when one is running and the read method is SINGLE; otherwise
     * returns null. A successful stop clears isStartMonitor and closes the monitor socket. A
     * failed response or an exception leaves isStartMonitor true.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    protected ResponseResult<?> stopSingleMonitor(OBDInfoKey.ReadMethod readMethod) {
        if (isStartMonitor && readMethod == OBDInfoKey.ReadMethod.SINGLE) {
            ResponseResult<?> responseResult;
            try {
                responseResult = $service()
                        .put($vhgApi()
                                .paramMonitorAction()
                                .stopMonitor(getMonitorCid()))
                        .execute();

                if (responseResult.isSuccessful()) {
                    isStartMonitor = false;
                    MonitorWebSocketHelper.get().stop();
                }
            } catch (Exception ex) {
                responseResult = new ResponseResult<>();

                // An exception is mapped by HttpExceptionEngine into an ErrorResult, and
                // ServerUtil turns that into the message of the returned result.
                ErrorResult errorResult = new ErrorResult(HttpExceptionEngine.handleException(ex));
                responseResult.setMsg(ServerUtil.getErrorMessage(getContext(), errorResult));
            }
            return responseResult;
        }
        return null;
    }

    /**
     * Replaces each raw value with its display text when paramContentMap has a non-empty entry for
     * the sid. For example, sid 12 with value "1" and map {"1":"On"} stores "On". Values with no
     * mapping, or whose mapping is empty, keep the raw value. Returns the list it was given.
     */
    protected List<ParameterMonitorInfoItemEntity> obtainMonitorParams(List<ParameterMonitorInfoItemEntity> data) {
        if (data != null && data.size() > 0) {
            for (ParameterMonitorInfoItemEntity item : data) {
                String value = item.value;
                int sid = item.sid;
                if (isObtainParamContent()) {
                    Map<String, String> map = paramContentMap.get(sid);
                    if (map != null && map.size() > 0) {
                        String replaceVal = map.get(value);
                        if (!Check.isEmpty(replaceVal)) {
                            value = replaceVal;
                        }
                    }
                }

                paramMonitorValues.update(sid, value);
            }
        }
        return data;
    }

    /**
     * Overriding this to return false skips building paramContentMap and keeps raw monitor values.
     */
    protected boolean isObtainParamContent() {
        return true;
    }


    /**
     * Reads INI values for a classify: the request is subscribed on the io scheduler and the
     * results are processed on a new thread. Entries are filtered, mapped to ValueFormData,
     * sorted, exported and wrapped in a success model. Any error, including an empty response,
     * yields an alert model.
     */
    protected Observable<DefaultOBDInfoBaseDataModel> readIniInfoByClassify(String classify) {
        return readIniInfo(classify)
                .get()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .map(result -> {
                    if (!result.isSuccessful())
                        throw new Exception(result.getMsg());

                    List<IniInfoEntity> data = result.getData();
                    if (data != null && data.size() > 0)
                        return data;

                    throw new Exception("暂无数据");
                })
                .flatMap(Observable::fromIterable)
                .filter(entity -> {
                    // For TEST_RESULT only entries whose own classify matches are kept; for other
                    // classifies no entry is dropped at this step.
                    if (classify.equals(OBDInfoKey.Classify.TEST_RESULT.getValue()) && !entity.classify.equals(classify)) {
                        return false;
                    }

                    // An empty filter list keeps every entry. Otherwise an entry is kept only when
                    // its sid, as a string, equals the id of some filter item.
                    List<ValueFormData> filterParams = $model().getFilterParamList();
                    if (filterParams.isEmpty())
                        return true;

                    String sid = String.valueOf(entity.sid);
                    for (ValueFormData item : filterParams) {
                        if (item.getId().equals(sid)) {
                            return true;
                        }
                    }

                    return false;
                })
                .map(entity -> {

                    // A missing or blank did fails the whole read, not just this entry.
                    String _did = entity.did;
                    if (_did == null || _did.trim().isEmpty()) {
                        throw new Exception(getContext().getString(R.string.text_form_did) + "数据错误");
                    }

                    // A did containing '@' keeps only its characters from index 4 onward, wherever
                    // the '@' appears.
                    if (_did.contains("@")) {
                        _did = _did.substring(4);
                    }

                    String sid = String.valueOf(entity.sid);
                    // getValue trims the value and, for styles above 1, converts it to its display
                    // text.
                    String value = getValue(entity);

                    // The items are then sorted by natural order and written to the export record
                    // under the classify with every "_DS" and "_GS" removed; for example, "X_DS"
                    // is exported as "X".
                    return new ValueFormData(sid, _did, entity.name, value, entity.unitName, entity.index);
                })
                .toSortedList()
                .toObservable()
                .doOnNext(list ->
                        ExportHelper.write(OBDInfoKey.Classify.valueOfString(classify.replace("_DS", "")
                                .replace("_GS", ""
                                )), ExportHelper.getRecordCreateTime(), list)
                )
                .map(list -> {
                    DefaultOBDInfoBaseDataModel model = $model();
                    model.setMessageAlert(false);
                    model.setSuccessful(true);
                    model.setValueList(list);
                    return model;
                })
                .onErrorReturn(throwable -> {
                    DefaultOBDInfoBaseDataModel model = $model();
                    model.setMessage(throwable.getMessage());
                    model.setMessageAlert(true);
                    model.setSuccessful(false);
                    return model;
                });
    }

    /**
     * Sends an INI request over the shared web socket; the reply comes back through the stored
     * emitter. If the socket is not connected, it is started first and the request is sent on
     * connect; a disconnect emits a network-error result.
     */
    protected MutableObservable<VhgResponseResult<List<IniInfoEntity>>> readIniInfo(String classify) {
        return MutableObservable.create(serviceEmitter -> {
            WebSocketHelper helper = WebSocketHelper.getInstance();
            // Stored before anything is sent, so a reply arriving in onWebSocketMessage finds the
            // emitter.
            this.emitter = serviceEmitter;
            if (!helper.isConnected()) {
                helper.start(getContext(), new WsConnectListener() {
                    @Override
                    public void onConnected() {
                        readIni(classify, serviceEmitter);
                    }

                    @Override
                    public void onDisconnect() {
                        readIniFailure(serviceEmitter);
                    }
                });
                // Returning here prevents a second send; the request goes out in onConnected.
                return;
            }
            readIni(classify, serviceEmitter);
        });
    }

    /**
     * Builds the request JSON from the cached record id, terminal type, mcode and pid, the
     * getIniInfo operation and the classify. A send that returns false is reported at once as a
     * network error.
     */
    protected void readIni(String classify, ObservableEmitter<VhgResponseResult<List<IniInfoEntity>>> emitter) {
        VHGCacheManager manager = VHGCacheManager.getInstance();
        WebSocketHelper helper = WebSocketHelper.getInstance();
        boolean isSend = helper.sendMessage(GsonHelper.toJson(
                ParameterBuilder.create()
                        .addParam("diagnoseRecordId", manager.getDiagnoseRecordId())
                        .addParam("terminalType", manager.getTerminalType())
                        .addParam("mcode", manager.getMcode())
                        .addParam("pid", manager.getPid())
                        .addParam("oppType", "getIniInfo")
                        .addParam("classify", classify)
                        .build()
        ));

        if (!isSend) {
            readIniFailure(emitter);
        }
    }

    /**
     * Emits a network-error result to the given emitter.
     */
    protected void readIniFailure(ObservableEmitter<VhgResponseResult<List<IniInfoEntity>>> emitter) {
        VhgResponseResult<List<IniInfoEntity>> responseResult = new VhgResponseResult<>();
        responseResult.setMsg(getContext().getString(R.string.server_code_message_network_error));
        emitter.onNext(responseResult);
        // The emitter, when it is still this request's, is cleared without onComplete, so a late
        // socket message is not delivered to a request that has already been answered with a failure.
        if (this.emitter == emitter) {
            this.emitter = null;
        }
    }

    /**
     * Treats each web socket message as the reply to the pending INI request; messages that arrive
     * with no pending request are dropped. The emitter is checked again inside the lock, so a
     * request cleared meanwhile is not answered.
     */
    protected void onWebSocketMessage(String message) {
        if (emitter != null) {
            synchronized (DefaultVHGOBDInfoBaseControllerImpl.class) {
                if (emitter != null) {
                    ObservableEmitter<VhgResponseResult<List<IniInfoEntity>>> serviceEmitter = emitter;
                    // If parsing yields null, a parse-error result is sent instead, so the waiting
                    // read still receives an answer.
                    VhgResponseResult<List<IniInfoEntity>> responseResult = GsonHelper.fromJson(
                            message
                            , new TypeToken<VhgResponseResult<List<IniInfoEntity>>>() {
                            }.getType());
                    if (responseResult == null) {
                        responseResult = new VhgResponseResult<>();
                        responseResult.setMsg(getContext().getString(R.string.server_code_message_parse_error));
                    }
                    serviceEmitter.onNext(responseResult);
                    // Completes and clears only when no newer request has replaced the emitter
                    // while this reply was being sent.
                    if (emitter == serviceEmitter) {
                        serviceEmitter.onComplete();
                        emitter = null;
                    }
                }
            }
        }
    }

    protected String getMonitorCid() {
        StringBuilder builder = paramMonitorCid;
        // Before the first createMonitorCid call there is no buffer, and an empty string is
        // returned.
        return builder == null ? "" : builder.toString();
    }

    /**
     * Resets the buffer to its three-character "cid" prefix and appends the current time in
     * milliseconds; for example, a time of 12345 gives "cid12345". The buffer is created on first
     * use.
     */
    protected String createMonitorCid() {
        StringBuilder builder = paramMonitorCid;
        if (builder == null) {
            builder = paramMonitorCid = new StringBuilder("cid");
        } else {
            builder.delete(3, builder.length());
        }
        return builder.append(System.currentTimeMillis()).toString();
    }

    /**
     * Returns an empty string for a null value; otherwise trims it and, for styles above 1, maps
     * it to its content text through ItemStyleVerifyTools.
     */
    protected String getValue(IniInfoEntity entity) {
        if (entity.value == null) {
            return "";
        }
        String value = entity.value.trim();
        if (entity.style > 1) {
            value = ItemStyleVerifyTools.getContentForValue(value, entity.content, true);
        }
        return value;
    }




}
