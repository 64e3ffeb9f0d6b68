/*
 * Reads the vehicle's parameter list, monitors chosen parameters and switches loop mode, using the
 * carbox parameter-test actions and the shared data model from $model(). getRowParamList loads
 * parameter info once and caches it in the model. It also fills paramContentMap with value-to-text
 * tables. readParamMonitor starts a monitor for the model's monitor list, polls results, turns raw
 * values into display text through paramContentMap and returns them sorted. isStartMonitor records
 * whether a monitor is running, so loop reads start it once while single reads and setLoop(false)
 * stop it.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoBaseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.helper.obdInfo.ExportHelper;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo.DefaultOBDInfoBaseControllerImpl;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObdInfoBaseControllerImpl extends DefaultOBDInfoBaseControllerImpl {
    // <sid, <value, content>>
    protected Map<Integer, Map<String,String>> paramContentMap = new HashMap<>();
    /**
     * Set only after a start succeeds. It is cleared when a single read finishes or setLoop(false)
     * stops the monitor, so a failed start leaves it false and the next loop read tries the start
     * again.
     */
    private boolean isStartMonitor = false;

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> getRowParamList() {
        // The classify value only triggers the chain. The list itself comes from the model, so a
        // list that is already loaded skips the device call.
        return DataModelObservable.put(Observable.just($model().getClassify())
                .flatMap(classify -> {
                    List<ValueFormData> rowParamList = $model().getRowParamList();
                    // An empty row list means nothing is loaded yet. The device is queried and
                    // both model lists are filled from its answer.
                    if (rowParamList.isEmpty()) {
                        return $carbox().getParameterTestAction()
                                .readParameterInfo().get()
                                .map(result -> {
                                    // The map is cleared before enOK is checked, so a failed read
                                    // also drops the old tables.
                                    paramContentMap.clear();
                                    if (!result.enOK) {
                                        throw new Exception(result.message);
                                    }
                                    return result.infos;
                                }).flatMap(Observable::fromIterable)
                                .map(parameterInfoEntity -> {
                                    // Parameters with style above 1 get an entry even when their
                                    // content is empty (an empty map). Any other parameter has no
                                    // entry, so the null check in readParamMonitor skips
                                    // translation for it.
                                    if (parameterInfoEntity.style > 1) {
                                        Map<String, String> map = new HashMap<>();
                                        if (!Check.isEmpty(parameterInfoEntity.content)) {
                                            for (ContentEntity entity : parameterInfoEntity.content) {
                                                map.put(entity.value, entity.content);
                                            }
                                        }
                                        paramContentMap.put(parameterInfoEntity.sid, map);
                                    }
                                    // The value is left empty here; readParamMonitor later builds
                                    // new ValueFormData objects that carry the read values.
                                    return new ValueFormData(parameterInfoEntity.sid, parameterInfoEntity.did, parameterInfoEntity.name, "", parameterInfoEntity.unitName, parameterInfoEntity.index, false);
                                }).toList().toObservable()
                                .doOnNext(valueFormData -> {
                                    DefaultOBDInfoBaseDataModel model = $model();
                                    // The same collected list becomes both the monitor list and
                                    // the row list, so by default every parameter is monitored.
                                    model.setMonitorParamList(valueFormData);
                                    model.setRowParamList(valueFormData);
                                });
                    } else {
                        return Observable.just(rowParamList);
                    }
                }).map(valueFormData -> {
                    DefaultOBDInfoBaseDataModel model = $model();
                    model.setMessageAlert(false);
                    model.setSuccessful(true);
                    return model;
                }).onErrorReturn(throwable -> {
                    DefaultOBDInfoBaseDataModel model = $model();
                    model.setMessage(throwable.getMessage());
                    model.setMessageAlert(true);
                    model.setSuccessful(false);
                    return model;
                }));
    }

    @Override
    protected Observable<DefaultOBDInfoBaseDataModel> readParamMonitor() {
        return Observable.just($model().getReadMethod())
                .flatMap(readMethod -> {
                    List<ValueFormData> monitorParamList = $model().getMonitorParamList();
                    // A single read always starts a fresh monitor. Loop mode starts one until a
                    // start succeeds; later calls just poll for results.
                    if (readMethod == OBDInfoKey.ReadMethod.SINGLE || !isStartMonitor) {
                        // The inherited paramMonitorValues records the mode and drops old values.
                        // Then each sid to be monitored is registered through add.
                        paramMonitorValues.setSingle(readMethod == OBDInfoKey.ReadMethod.SINGLE);
                        paramMonitorValues.clear();
                        List<ParameterInfoEntity> list = new ArrayList<>();
                        for (ValueFormData valueFormData : monitorParamList) {
                            ParameterInfoEntity parameterInfo = new ParameterInfoEntity();
                            // getId must hold an integer string. Exceptions thrown in this block,
                            // including a failed start, happen before the inner chain with its
                            // onErrorReturn exists, so they reach the caller as a stream error.
                            parameterInfo.sid = Integer.parseInt(valueFormData.getId());
                            list.add(parameterInfo);
                            paramMonitorValues.add(parameterInfo.sid);
                        }
                        // execute runs the start request and its result is checked right away,
                        // before any polling begins.
                        JsonResult result = $carbox().getParameterTestAction().startParameterMonitor(ParameterMonitorType.GeneralMonitoring, list).execute();
                        if (!result.enOK) {
                            throw new Exception(result.message);
                        }
                        isStartMonitor = true;
                    }
                    // The poll is resubscribed until paramMonitorValues, used as the stop
                    // condition, reports true. The filter then drops every poll result emitted
                    // while it still reports false.
                    return $carbox().getParameterTestAction()
                            .obtainParameterMonitorResult().get()
                            .map(parameterMonitorInfoResult -> {
                                if (!parameterMonitorInfoResult.enOK) {
                                    throw new Exception(parameterMonitorInfoResult.message);
                                }
                                for (ParameterMonitorInfoItemEntity item : parameterMonitorInfoResult.infos) {
                                    String value = item.value;
                                    // Only sids that have a content table are translated, and an
                                    // empty text falls back to the raw value.
                                    if (paramContentMap.get(item.sid) != null) {
                                        String content = paramContentMap.get(item.sid).get(item.value);
                                        value = Check.isEmpty(content) ? item.value: content;
                                    }
                                    paramMonitorValues.update(item.sid, value);
                                }
                                return parameterMonitorInfoResult.infos;
                            }).repeatUntil(paramMonitorValues)
                            .filter(parameterMonitorInfoEntities -> paramMonitorValues.getAsBoolean())
                            .doOnNext(aBoolean -> ExportHelper.writeByParameter(
                                    ExportHelper.getRecordCreateTime(),
                                    paramMonitorValues.getValues()))
                            .flatMap(ignore -> Observable.fromIterable(monitorParamList))
                            .map(valueFormData -> {
                                int sid = Integer.parseInt(valueFormData.getId());
                                String value = paramMonitorValues.get(sid);
                                return new ValueFormData(valueFormData.getId(), valueFormData.getDid(), valueFormData.getName(), value, valueFormData.getUnitName(), valueFormData.getIndex());
                            }).toSortedList().toObservable()
                            .doOnNext(valueFormData -> {
                                // A single read stops the monitor once values are in. The flag is
                                // reset before the stop call, so even a failed stop leaves the
                                // next read starting a fresh monitor.
                                if (readMethod == OBDInfoKey.ReadMethod.SINGLE) {
                                    isStartMonitor = false;
                                    JsonResult result = $carbox().getParameterTestAction().stopParameterMonitor().execute();
                                    if (!result.enOK) {
                                        throw new Exception(result.message);
                                    }
                                }
                            }).map(valueFormData -> {
                                DefaultOBDInfoBaseDataModel model = $model();
                                model.setMessageAlert(false);
                                model.setSuccessful(true);
                                model.setValueList(valueFormData);
                                return model;
                            }).onErrorReturn(throwable -> {
                                DefaultOBDInfoBaseDataModel model = $model();
                                model.setMessage(throwable.getMessage());
                                model.setMessageAlert(true);
                                model.setSuccessful(false);
                                return model;
                            });
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setLoop(boolean isLoop) {
        // The looping flag is set on the model straight away, before the returned stream is
        // subscribed.
        $model().setLooping(isLoop);
        return DataModelObservable.put(Observable.just(isLoop).map(bool -> {
            DefaultOBDInfoBaseDataModel model = $model();
            // The device is only stopped when looping is switched off while a monitor is running;
            // every other case reports success without a device call.
            if (!bool && isStartMonitor ) {
                isStartMonitor = false;
                JsonResult result = $carbox().getParameterTestAction()
                        .stopParameterMonitor().execute();
                model.setSuccessful(result.enOK);
                if (result.enOK) {
                    model.setMessageType(DataModel.MessageType.Null);
                }else {
                    model.setMessage(result.message);
                    model.setMessageType(DataModel.MessageType.Alert);
                }
            }else {
                model.setSuccessful(true);
            }
            return model;
        })).transform(new RemoteConversationFunc<DefaultOBDInfoBaseDataModel>(){

            @Override
            protected void apply(DefaultOBDInfoBaseDataModel result) {
                // A fresh model wraps the result together with its looping flag, so the remote
                // side receives both.
                DefaultOBDInfoBaseDataModel model = new DefaultOBDInfoBaseDataModel();
                model.setLooping(result.isLooping());
                model.setResult(result);
                accept(model);
            }

            @Override
            protected void accept(DefaultOBDInfoBaseDataModel model) {
                // The set-loop call is sent as a remote message that expects a response, over the
                // remote conversation obtained from the factory.
                RemoteMessage remote = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.SetLoopMethod(model)).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remote);
            }
        });
    }

}
