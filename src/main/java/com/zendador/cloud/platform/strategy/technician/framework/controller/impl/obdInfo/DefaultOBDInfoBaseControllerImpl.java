/*
 * Drives an OBD information screen: each public action updates the data model returned by
 * $model(), talks to the car box when hardware work is needed, and then sends a trimmed copy of
 * the model to a remote peer. The actions that transform their DataModelObservable with a
 * RemoteConversationFunc build a reduced model in apply and send it from accept as a handler
 * method message that requests a response. Reads split by category. The parameter category goes
 * through getRowParamList, which caches the parameter list and a value-to-text table, and then
 * readParamMonitor, which starts or reuses a box monitor and polls it. Every other category reads
 * INI entries once. The monitor flag, the collected monitor values and the text table are fields
 * shared by read, setLoop and the helpers, and paramContentMap is filled only by getRowParamList,
 * which read calls before any monitor result is translated.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxParameterTestAction;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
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
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the controller named obdInfoBaseController and bound to
 * DefaultOBDInfoBaseDataModel; subclasses can change behaviour by overriding the protected methods
 * isObtainParamContent, readParamMonitor, checkArbitrationState, obtainMonitorParams,
 * readIniInfoByClassify and getValue.
 */
@RequiresDataModel(DefaultOBDInfoBaseDataModel.class)
@Controller(name = "obdInfoBaseController")
public class DefaultOBDInfoBaseControllerImpl
        extends AbstractDetectionController<DefaultOBDInfoBaseDataModel>
        implements RmiDefaultOBDInfoBaseController<DefaultOBDInfoBaseDataModel> {

    //region ============================= Fields ============================

    protected boolean isStartMonitor = false;
    /**
     * Holds the latest value for each monitored parameter sid. readParamMonitor clears it and
     * registers the sids before each start, and obtainMonitorParams updates it from every poll. It
     * also serves as the BooleanSupplier that ends the polling repeat and decides which polled
     * results go on.
     */
    protected ParamMonitorValues paramMonitorValues = new ParamMonitorValues();

    /**
     * Maps a parameter sid to a table from raw monitor value to display text, filled only for
     * parameters whose style is above 1. It stays null until getRowParamList fetches from the box
     * with isObtainParamContent returning true, and it is reset on each such fetch.
     */
    protected Map<Integer, Map<String, String>> paramContentMap;

    //endregion


    //region ============================= Client ============================

    protected boolean isObtainParamContent(){
        // When this returns false, getRowParamList builds no value-to-text tables and
        // obtainMonitorParams stores raw monitor values unchanged.
        return true;
    }

    /**
     * Stores the fuel type on the model and emits it; unlike most actions here it sends nothing to
     * the remote peer.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setFuelType(String parameter){
        DefaultOBDInfoBaseDataModel results = $model();
        results.setFuelType(parameter);
        return DataModelObservable.put(Observable.just(results));
    }

    /**
     * The stored category later decides, in read and setFilterParamList, whether the parameter
     * monitor path or the INI path is used; only the category itself is sent to the peer.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setClassify(String classify){
        DefaultOBDInfoBaseDataModel results = $model();
        results.setClassify(classify);
        return DataModelObservable.put(Observable.just(results))
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        // A fresh model carries only the classify value, so the peer receives that
                        // field alone rather than the whole local state.
                        DefaultOBDInfoBaseDataModel parameter = new DefaultOBDInfoBaseDataModel();
                        parameter.setClassify(model.getClassify());
                        accept(parameter);
                    }
                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel parameter) {
                        // The classify string is wrapped in OBDInfoMsg.Classify and sent through
                        // the set-classify handler method with a response requested.
                        OBDInfoMsg.Classify params = new OBDInfoMsg.Classify(parameter.getClassify());
                        ConversationFactory.RemoteMessageGenerator remoteMessage =
                                ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.SetClassifyMethod(params));
                        ConversationFactory.ConversationGenerator
                                .obtainRemote().get()
                                .send(remoteMessage.withResponse().get());
                    }
                });
    }

    /**
     * readParamMonitor reads this mode to decide whether each read restarts the monitor and
     * whether the monitor is stopped after the values are collected.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setReadMethod(OBDInfoKey.ReadMethod method){
        DefaultOBDInfoBaseDataModel results = $model();
        results.setReadMethod(method);
        return DataModelObservable.put(Observable.just(results))
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        DefaultOBDInfoBaseDataModel parameter = new DefaultOBDInfoBaseDataModel();
                        parameter.setReadMethod(model.getReadMethod());
                        accept(parameter);
                    }
                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel parameter) {
                        OBDInfoMsg.ReadMethod params = new OBDInfoMsg.ReadMethod(parameter.getReadMethod());
                        ConversationFactory.RemoteMessageGenerator remoteMessage =
                                ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.SetReadMethodMethod(params));
                        ConversationFactory.ConversationGenerator
                                .obtainRemote().get()
                                .send(remoteMessage.withResponse().get());
                    }
                });
    }

    /**
     * Turning looping off while a monitor is running stops it on the box and reports the outcome.
     * Turning it on, or turning it off with no running monitor, just reports success.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setLoop(boolean isLoop){
        // Set at call time rather than inside the map, so the model shows the new looping state
        // even before the returned observable is subscribed.
        $model().setLooping(isLoop);
        return DataModelObservable.put(
                Observable.just(isLoop)
                        .map(loop -> {
                            DefaultOBDInfoBaseDataModel results = $model();
                            // isStartMonitor is cleared before the stop call, so a later read
                            // starts a new monitor even if this stop fails.
                            if (!loop && isStartMonitor){
                                isStartMonitor = false;
                                // jsonResult.enOK decides between a success with no message and an
                                // alert that carries the box's message.
                                ICarBoxParameterTestAction func = $carbox().getParameterTestAction();
                                JsonResult jsonResult = func.stopParameterMonitor().execute();
                                results.setSuccessful(jsonResult.enOK);
                                if (jsonResult.enOK){
                                    results.setMessageType(DataModel.MessageType.Null);
                                }else {
                                    results.setMessage(jsonResult.message);
                                    results.setMessageType(DataModel.MessageType.Alert);
                                }
                            }
                            else {
                                // With nothing to stop, the change is reported as successful
                                // without any box call.
                                results.setSuccessful(true);
                            }
                            return results;
                        })
        ).transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
            @Override
            protected void apply(DefaultOBDInfoBaseDataModel model) {
                // The peer gets the looping flag and the outcome passed through setResult.
                DefaultOBDInfoBaseDataModel parameter = new DefaultOBDInfoBaseDataModel();
                parameter.setLooping(model.isLooping());
                parameter.setResult(model);
                accept(parameter);
            }
            @Override
            protected void accept(DefaultOBDInfoBaseDataModel parameter) {
                ConversationFactory.RemoteMessageGenerator remoteMessage =
                        ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.SetLoopMethod(parameter));
                ConversationFactory.ConversationGenerator
                        .obtainRemote().get()
                        .send(remoteMessage.withResponse().get());
            }
        });
    }

    /**
     * Stores the full parameter list shown in the filter menu and sends it to the peer wrapped as
     * ParamData; closeFilterMenu does the same through a different handler method.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> openFilterMenu(List<ValueFormData> parameter){
        DefaultOBDInfoBaseDataModel results = $model();
        results.setParamList(parameter);
        return DataModelObservable.put(Observable.just(results))
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        DefaultOBDInfoBaseDataModel parameter = new DefaultOBDInfoBaseDataModel();
                        parameter.setParamList(model.getParamList());
                        accept(parameter);
                    }
                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel parameter) {
                        OBDInfoMsg.ParamData params = new OBDInfoMsg.ParamData(parameter.getParamList());
                        ConversationFactory.RemoteMessageGenerator remoteMessage =
                                ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.OpenFilterMenuMethod(params));
                        ConversationFactory.ConversationGenerator
                                .obtainRemote().get()
                                .send(remoteMessage.withResponse().get());
                    }
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> changeFilterSelectState(ValueFormData filterParam){
        // The model is not changed here. Only the toggled filter item is forwarded, and the model
        // handed to accept is ignored.
        return DataModelObservable.put(Observable.just($model()))
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        accept(model);
                    }
                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel parameter) {
                        ConversationFactory.RemoteMessageGenerator remoteMessage =
                                ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.ChangeFilterSelectStateMethod(filterParam));
                        ConversationFactory.ConversationGenerator
                                .obtainRemote().get()
                                .send(remoteMessage.withResponse().get());
                    }
                });
    }

    /**
     * Stores the chosen filter list. In the parameter category the same list also becomes the
     * monitored set through setMonitorParamList, so the next monitor start covers only the
     * filtered parameters.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setFilterParamList(List<ValueFormData> parameter){
        DefaultOBDInfoBaseDataModel results = $model();
        results.setFilterParamList(parameter);

        // For example, with classify equal to the PARAMETER value and a filter of three items,
        // both the filter list and the monitor list hold those three items before the peer is
        // told; in any other category only the filter list changes.
        DataModelObservable<DefaultOBDInfoBaseDataModel> observable = OBDInfoKey.Classify.PARAMETER.getValue().equals(results.getClassify())
                ? setMonitorParamList(parameter) : DataModelObservable.put(Observable.just(results));
        return observable.transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
            @Override
            protected void apply(DefaultOBDInfoBaseDataModel model) {
                // Filter list, monitor list and category are sent together. The monitor list is
                // only changed by this call in the parameter category.
                DefaultOBDInfoBaseDataModel parameter = new DefaultOBDInfoBaseDataModel();
                parameter.setFilterParamList(model.getFilterParamList());
                parameter.setMonitorParamList(model.getMonitorParamList());
                parameter.setClassify(model.getClassify());
                accept(parameter);
            }
            @Override
            protected void accept(DefaultOBDInfoBaseDataModel parameter) {
                ConversationFactory.RemoteMessageGenerator remoteMessage =
                        ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.SetFilterParamListMethod(parameter));
                ConversationFactory.ConversationGenerator
                        .obtainRemote().get()
                        .send(remoteMessage.withResponse().get());
            }
        });
    }

    /**
     * Mirror of openFilterMenu: stores the list and sends it as ParamData through the close-menu
     * handler method.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> closeFilterMenu(List<ValueFormData> parameter){
        DefaultOBDInfoBaseDataModel results = $model();
        results.setParamList(parameter);
        return DataModelObservable.put(Observable.just(results))
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        DefaultOBDInfoBaseDataModel parameter = new DefaultOBDInfoBaseDataModel();
                        parameter.setParamList(model.getParamList());
                        accept(parameter);
                    }
                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel parameter) {
                        OBDInfoMsg.ParamData params = new OBDInfoMsg.ParamData(parameter.getParamList());
                        ConversationFactory.RemoteMessageGenerator remoteMessage =
                                ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.CloseFilterMenuMethod(params));
                        ConversationFactory.ConversationGenerator
                                .obtainRemote().get()
                                .send(remoteMessage.withResponse().get());
                    }
                });
    }

    /**
     * Sends the whole current model to the peer without touching the box; unlike the other
     * actions, no fields are stripped.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> loadData(){
        return DataModelObservable.put(
                Observable.just($model())
        ).transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
            @Override
            protected void apply(DefaultOBDInfoBaseDataModel model) {
                accept(model);
            }
            @Override
            protected void accept(DefaultOBDInfoBaseDataModel parameter) {
                ConversationFactory.RemoteMessageGenerator remoteMessage =
                        ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.LoadDataMethod(parameter));
                ConversationFactory.ConversationGenerator
                        .obtainRemote().get()
                        .send(remoteMessage.withResponse().get());
            }
        });
    }

    /**
     * Clears stored trouble codes of each clearable type for the current ECU, one type after
     * another, and sends the success or the first failure to the peer.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> cleanOrReset() {
        // The ECU info is read from preferences when cleanOrReset is called, not on subscription.
        // A null or blank DTC style ends the chain with an error message and no box call is made.
        Observable<DefaultOBDInfoBaseDataModel> observable = Observable.just(PreferenceSettings.getInstance()
                .obtainTargetInfo(DiagnoseEcuInfoCompat.class))
                .map(diagnoseEcuInfo -> {
                    String dtcStyleStr = diagnoseEcuInfo.getDtcStyle();
                    if (dtcStyleStr == null || dtcStyleStr.trim().isEmpty()) {
                        throw new Exception("不支持：当前无故障码类型");
                    }
                    return dtcStyleStr;
                })
                .map(dtcStyleStr -> {
                    // DtcOperationHelper derives the clearable types from the style string. An
                    // empty result is reported as an error instead of completing with no message.
                    List<DtcType> dtcTypes = DtcOperationHelper.getClearDtcTypes(dtcStyleStr);
                    if (dtcTypes.isEmpty()) {
                        throw new Exception("无可清除的故障码类型");
                    }
                    return dtcTypes;
                })
                .flatMap(dtcTypes -> Observable.fromIterable(dtcTypes))
                .concatMap(dtcType -> $carbox().getDtcInfoAction()
                        .clearDtc(dtcType).get())
                .doOnNext(result -> {
                    // concatMap above clears the types strictly in order. Throwing here on the
                    // first failed clear ends the stream, so later types are not attempted. For
                    // example, with types A, B and C where B fails, A is cleared, B's message is
                    // reported and C is never sent.
                    if (!result.enOK) {
                        throw new Exception(result.message);
                    }
                })
                .map(result -> {
                    // Runs once per successful clear, so with three types the model is emitted
                    // three times with the same success state.
                    DefaultOBDInfoBaseDataModel parameter = $model();
                    parameter.setSuccessful(true);
                    parameter.setMessageType(DataModel.MessageType.Null);
                    return parameter;
                })
                .onErrorReturn(throwable -> {
                    DefaultOBDInfoBaseDataModel parameter = $model();
                    parameter.setSuccessful(false);
                    parameter.setMessage(throwable.getMessage());
                    parameter.setMessageType(DataModel.MessageType.Alert);
                    return parameter;
                });
        return DataModelObservable.put(observable)
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        // Only the outcome is sent, through setResult on an otherwise empty model.
                        DefaultOBDInfoBaseDataModel parameter = new DefaultOBDInfoBaseDataModel();
                        parameter.setResult(model);
                        accept(parameter);
                    }
                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel parameter) {
                        ConversationFactory.RemoteMessageGenerator remoteMessage =
                                ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.CleanOrResetMethod(parameter));
                        ConversationFactory.ConversationGenerator
                                .obtainRemote().get()
                                .send(remoteMessage.withResponse().get());
                    }
                });
    }

    /**
     * Reads values for the current category: parameters through the cached row list and the live
     * monitor, and every other category from the box's INI info.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> read() {
        String classify = $model().getClassify();
        // A failed getRowParamList arrives as a normal model with successful set to false.
        // Throwing here skips readParamMonitor and lands in the alert handler below.
        Observable<DefaultOBDInfoBaseDataModel> observable = OBDInfoKey.Classify.PARAMETER.getValue().equals(classify)
                ? getRowParamList().get()
                .flatMap(flatMap -> {
                    if (!flatMap.isSuccessful()) {
                        throw new Exception(flatMap.getMessage());
                    }
                    return readParamMonitor();
                })
                .onErrorReturn(throwable -> {
                    DefaultOBDInfoBaseDataModel results = $model();
                    results.setMessage(throwable.getMessage());
                    results.setMessageAlert(true);
                    results.setSuccessful(false);
                    return results;
                })
                : readIniInfoByClassify(classify);
        return DataModelObservable.put(observable)
                .transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoBaseDataModel model) {
                        // Arbitration is copied from the model, where checkArbitrationState stores
                        // it during a parameter read, along with looping, category, the value list
                        // and the outcome.
                        DefaultOBDInfoBaseDataModel parameter = new DefaultOBDInfoBaseDataModel();
                        parameter.setLooping(model.isLooping());
                        parameter.setClassify(model.getClassify());
                        parameter.setValueList(model.getValueList());
                        parameter.setArbitration(model.isArbitration());
                        parameter.setResult(model);
                        accept(parameter);
                    }
                    @Override
                    protected void accept(DefaultOBDInfoBaseDataModel parameter) {
                        ConversationFactory.RemoteMessageGenerator remoteMessage =
                                ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.ReadMethod(parameter));
                        ConversationFactory.ConversationGenerator
                                .obtainRemote().get()
                                .send(remoteMessage.withResponse().get());
                    }
                });
    }

    /**
     * Replaces the set of parameters that readParamMonitor monitors on its next start; local only,
     * with no remote send.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setMonitorParamList(List<ValueFormData> paramList){
        DefaultOBDInfoBaseDataModel results = $model();
        results.setMonitorParamList(paramList);
        // A null list is logged as zero entries.
        Log.d("OBD_INFO", "监测参数数量：" + (paramList == null ? 0 : paramList.size()));
        return DataModelObservable.put(Observable.just(results));
    }
    /**
     * Returns the parameter list offered for monitoring. It fetches the list from the box only
     * while the cached row list is empty and reuses the cache afterwards.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> getRowParamList(){
        Observable<DefaultOBDInfoBaseDataModel> observable = Observable.just($model().getClassify())
                .flatMap(classify -> {
                    List<ValueFormData> rowParamList = $model().getRowParamList();
                    // An empty cache triggers a box fetch. Once the cache is filled, later reads
                    // skip the box and keep the paramContentMap built by that fetch.
                    if (rowParamList.isEmpty()) {
                        return $carbox().getParameterTestAction()
                                .readParameterInfo().get()
                                .map(result -> {
                                    // The table is created on first use and cleared on later
                                    // fetches, before this response's entries are added, so sids
                                    // from an earlier fetch do not survive a refetch.
                                    if (isObtainParamContent()){
                                        if (null == paramContentMap){
                                            paramContentMap = new HashMap<>();
                                        }else {
                                            paramContentMap.clear();
                                        }
                                    }
                                    // A failed response throws, and onErrorReturn below reports it
                                    // as an alert.
                                    if (result.enOK)
                                        return result.infos;
                                    throw new Exception(result.message);
                                })
                                .flatMap(flatMap -> Observable.fromIterable(flatMap))
                                .map(paramBean -> {
                                    if (isObtainParamContent()){
                                        // Only parameters with style above 1 get a value-to-text
                                        // table. An empty content list still stores an empty
                                        // table, which obtainMonitorParams treats as no
                                        // translation. For example, content entries mapping 0 to
                                        // Off and 1 to On give the table {0=Off, 1=On}, and a
                                        // later monitor value of 1 for that sid shows as On.
                                        if (paramBean.style > 1){
                                            Map<String, String> map = new HashMap<>();
                                            if (false == Check.isEmpty(paramBean.content)){
                                                for (ContentEntity entity : paramBean.content) {
                                                    map.put(entity.value, entity.content);
                                                }
                                            }
                                            paramContentMap.put(paramBean.sid, map);
                                        }
                                    }
                                    // Each entry starts with an empty value and a false flag;
                                    // readParamMonitor fills in the values later.
                                    return new ValueFormData(
                                            paramBean.sid,
                                            paramBean.did,
                                            paramBean.name,
                                            "",
                                            paramBean.unitName,
                                            paramBean.index,
                                            false);
                                })
                                .toList()
                                .toObservable()
                                .doOnNext(paramList -> {
                                    // The fetched list becomes both the monitor list and the
                                    // cached row list, so every fetched parameter is monitored
                                    // until setFilterParamList or setMonitorParamList narrows the
                                    // set.
                                    DefaultOBDInfoBaseDataModel results = $model();
                                    results.setMonitorParamList(paramList);// 监测参数列表
                                    // 用于表示当前已获取的监测参数列表（以监测参数列表作为外部筛选）
                                    results.setRowParamList(paramList);
                                });
                    }
                    else {
                        return Observable.just(rowParamList);
                    }
                })
                .map(flatMap -> {
                    // The emitted list itself is dropped. Callers get the model with success set,
                    // and readParamMonitor then takes the monitor list from that model.
                    DefaultOBDInfoBaseDataModel model = $model();
                    model.setMessageAlert(false);
                    model.setSuccessful(true);
                    return model;
                })
                .onErrorReturn(throwable -> {
                    // Errors become a failed model with an alert, so read receives a normal
                    // emission and must check isSuccessful itself.
                    DefaultOBDInfoBaseDataModel results = $model();
                    results.setMessage(throwable.getMessage());
                    results.setMessageAlert(true);
                    results.setSuccessful(false);
                    return results;
                });
        return DataModelObservable.put(observable);
    }

    /**
     * Starts or reuses a parameter monitor on the box for the model's monitor list, polls it until
     * paramMonitorValues reports a complete set, and returns the model with a sorted value list.
     */
    protected Observable<DefaultOBDInfoBaseDataModel> readParamMonitor(){
        Observable<DefaultOBDInfoBaseDataModel> observable = Observable.just($model().getReadMethod())
                .flatMap(readMethod -> {
                    ICarBoxParameterTestAction func = $carbox().getParameterTestAction();
                    // 待监测参数列表
                    List<ValueFormData> monitorParamList = $model().getMonitorParamList();

                    // A single read always starts a fresh monitor. A loop read starts one until a
                    // start succeeds and reuses it afterwards.
                    if (readMethod == OBDInfoKey.ReadMethod.SINGLE || !isStartMonitor) {
                        // For a fresh start the collector is given the read mode, emptied, and
                        // given exactly the sids about to be monitored, so values from an earlier
                        // run are not reported.
                        paramMonitorValues.setSingle(readMethod == OBDInfoKey.ReadMethod.SINGLE);
                        paramMonitorValues.clear();
                        List<ParameterInfoEntity> params = new ArrayList<>();
                        for (ValueFormData param : monitorParamList) {
                            ParameterInfoEntity parameter = new ParameterInfoEntity();
                            // Ids must be numeric. A non-numeric id throws NumberFormatException,
                            // which reaches onErrorReturn and ends as an alert.
                            parameter.sid = Integer.parseInt(param.getId());
                            params.add(parameter);
                            paramMonitorValues.add(parameter.sid);
                        }
                        JsonResult jsonResult = func.startParameterMonitor(ParameterMonitorType.GeneralMonitoring, params).execute();
                        if (!jsonResult.enOK) {
                            throw new Exception(jsonResult.message);
                        }
                        // setLoop(false) and the stop at the end of a single read are the only
                        // places that clear this flag again.
                        isStartMonitor = true;
                    }
                    // 仲裁判断
                    checkArbitrationState();
                    // 获取数据
                    return func.obtainParameterMonitorResult().get()
                            .map(result -> {
                                // Any failed poll aborts the whole read with the box's message.
                                if (!result.enOK) {
                                    throw new Exception(result.message);
                                }
                                // Translated values are stored in paramMonitorValues; the returned
                                // list only drives the stream onward.
                                return obtainMonitorParams(result.infos);
                            })
                            .repeatUntil(paramMonitorValues)
                            .filter(infos -> paramMonitorValues.getAsBoolean())
                            .doOnNext(infos -> {
                                // repeatUntil above resubscribes to the poll until
                                // paramMonitorValues returns true, and the filter passes only
                                // emissions for which it is true, so the export records a
                                // completed value set.
                                ExportHelper.writeByParameter(
                                        ExportHelper.getRecordCreateTime(),
                                        paramMonitorValues.getValues());
                            })
                            .flatMap(infos -> Observable.fromIterable(monitorParamList))
                            .map(param -> {
                                // Values are looked up in the collector by numeric sid, in
                                // monitor-list order; toSortedList then orders them by
                                // ValueFormData's natural ordering.
                                int sid = Integer.parseInt(param.getId());
                                String value = paramMonitorValues.get(sid);
                                return new ValueFormData(
                                        param.getId(),
                                        param.getDid(),
                                        param.getName(),
                                        value,
                                        param.getUnitName(),
                                        param.getIndex());
                            })
                            .toSortedList()
                            .toObservable()
                            .doOnNext(flatMap -> {
                                if (readMethod == OBDInfoKey.ReadMethod.SINGLE) { // 停止监测
                                    // The flag is cleared before the stop call, so a failed stop
                                    // still makes the next read start a new monitor. A failed stop
                                    // turns this read into an alert even though values were
                                    // collected.
                                    isStartMonitor = false;
                                    JsonResult jsonResult = $carbox().getParameterTestAction()
                                            .stopParameterMonitor().execute();
                                    if (!jsonResult.enOK) {
                                        throw new Exception(jsonResult.message);
                                    }
                                }
                            })
                            .map(flatMap -> {
                                // Success and the sorted values are written into the model so that
                                // read can copy them to the peer.
                                DefaultOBDInfoBaseDataModel model = $model();
                                model.setMessageAlert(false);
                                model.setSuccessful(true);
                                model.setValueList(flatMap);
                                return model;
                            });
                })
                .onErrorReturn(throwable -> {
                    // Errors from the start, the arbitration check, polling or stopping all end
                    // here, and the model's previous value list is left unchanged.
                    DefaultOBDInfoBaseDataModel results = $model();
                    results.setMessage(throwable.getMessage());
                    results.setMessageAlert(true);
                    results.setSuccessful(false);
                    return results;
                });
        return observable;
    }

    /**
     * Does nothing when the client config has no arbitration operation. Otherwise it records the
     * box's arbitration state on the model, whatever that state is, and throws when the box
     * reports arbitration, which stops the read before any polling.
     */
    protected void checkArbitrationState() throws Exception {
        if (BoxClientConfig.getInstance().hasArbitrationOperation()){
            JsonResult jsonResult = $carbox().getAssistantAction().getArbitrationState().execute();
            ErrorCode errorCode = jsonResult.getErrorCode();
            boolean isArbitration = errorCode.isArbitration();
            $model().setArbitration(isArbitration);
            if (isArbitration){
                // The message is the localized text of the error code's description resource.
                throw new Exception(getContext().getString(errorCode.getDesc()));
            }
        }
    }

    /**
     * Writes each polled item into paramMonitorValues. A raw value is replaced by its display text
     * only when the sid has a non-empty table and that table holds a non-empty entry for the
     * value; otherwise the raw value is kept, and a null or empty list changes nothing. For
     * example, with table {0=Off, 1=On}, value 1 is stored as On and value 7 as 7.
     */
    protected List<ParameterMonitorInfoItemEntity> obtainMonitorParams(List<ParameterMonitorInfoItemEntity> params){
        if (null != params && params.size() > 0){
            for (ParameterMonitorInfoItemEntity param : params) {
                String value = param.value;
                int sid = param.sid;
                if (isObtainParamContent()) {
                    Map<String, String> map = paramContentMap.get(sid);
                    if (map != null && map.size() > 0) {
                        String val = map.get(value);
                        if (false == Check.isEmpty(val)) {
                            value = val;
                        }
                    }
                }
                paramMonitorValues.update(sid, value);
            }
        }
        // The input list is returned unchanged; the caller uses it only to keep the stream going.
        return params;
    }

    /**
     * 非监测参数接口
     */
    protected Observable<DefaultOBDInfoBaseDataModel> readIniInfoByClassify(String classify) {
        // A response that is not OK fails the read with the box's message; otherwise each entry is
        // filtered, converted and sorted into the model's value list.
        return $carbox().getIniInfoAction()
                .readIniInfoByClassify(classify)
                .get()
                .map(result -> {
                    if (!result.enOK){
                        throw new Exception(result.message);
                    }
                    return result.infos;
                })
                .flatMap(infos -> Observable.fromIterable(infos))
                .filter(info -> {
                    // In the test-result category an entry must also carry that same category
                    // itself; other categories skip this check.
                    if (classify.equals(OBDInfoKey.Classify.TEST_RESULT.getValue())) {
                        if (!info.classify.equals(classify)) {
                            return false;
                        }
                    }
                    List<ValueFormData> filterParams = $model().getFilterParamList();
                    // An empty filter list means no filtering. Otherwise an entry passes only if
                    // its sid, as a string, equals the id of some filter item.
                    if (filterParams.isEmpty()) {
                        return true;
                    }
                    String sid = String.valueOf(info.sid);
                    for (ValueFormData param : filterParams) {
                        if (param.getId().equals(sid)) {
                            return true;
                        }
                    }
                    return false;
                })
                .map(info -> {
                    // A null or blank did fails the whole read with an alert instead of skipping
                    // that entry. For example, abc@defg becomes defg, because the first four
                    // characters are dropped wherever the @ appears.
                    String did = info.did;
                    if (did == null || did.trim().isEmpty()) {
                        throw new Exception(getContext().getString(R.string.text_form_did) + "数据错误");
                    }
                    // 含有“@”时忽略前 4 个字符
                    did = did.contains("@") ? did.substring(4) : did;
                    String sid = String.valueOf(info.sid);
                    return new ValueFormData(
                            sid,
                            did,
                            info.name,
                            getValue(info),
                            info.unitName,
                            info.index);
                })
                .toSortedList()
                .toObservable()
                .doOnNext(flatMap -> {
                    // The export category is the classify string with _DS and _GS removed, so X_DS
                    // and X_GS both export under the X category.
                    OBDInfoKey.Classify classification = OBDInfoKey.Classify.valueOfString(
                            classify.replace("_DS", "").replace("_GS", ""));
                    ExportHelper.write(
                            classification,
                            ExportHelper.getRecordCreateTime(),
                            flatMap);
                })
                .map(infos -> {
                    // Reached only after the export step, so if that step throws, this is skipped
                    // and the read ends as an alert.
                    DefaultOBDInfoBaseDataModel model = $model();
                    model.setMessageAlert(false);
                    model.setSuccessful(true);
                    model.setValueList(infos);
                    return model;
                })
                .onErrorReturn(throwable -> {
                    // Unlike the success path, this leaves the model's value list as it was.
                    DefaultOBDInfoBaseDataModel results = $model();
                    results.setSuccessful(false);
                    results.setMessageAlert(true);
                    results.setMessage(throwable.getMessage());
                    return results;
                });
    }

    /**
     * Gives the display text for an INI entry: empty for a null value; otherwise the trimmed
     * value, translated through the entry's content list by ItemStyleVerifyTools when style is
     * above 1.
     */
    protected String getValue(IniInfoEntity info) {
        if(info.value== null){
            return "";
        }
        String value = info.value.trim();
        if (info.style > 1) {
            value = ItemStyleVerifyTools.getContentForValue(value, info.content, true);
        }
        return value;
    }

    //endregion
}
