/*
 * Holds the data model for an OBD reading screen and passes each user action to a remote handler
 * as a RemoteMessage. Most methods first change the model returned by $model(), then return a
 * DataModelObservable whose emitter builds the message from that model, sends it and emits the
 * model. loadData, setClassify, setReadMethod and the filter-menu calls emit right after sending
 * and do not wait for a reply. setLoop, read and cleanOrReset wait for the reply through
 * ModelMessageCallback, copy chosen fields from it into the model and attach the whole reply with
 * setResult. read also writes the returned values out through ExportHelper before it publishes
 * them.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl.obdInfo;

import android.util.Log;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoBaseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoBaseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.OBDInfoMsg;
import com.zendador.cloud.platform.strategy.core.helper.obdInfo.ExportHelper;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each method reads and changes the model returned by $model(), so a value set by one call is what
 * a later emitter sends.
 */
@RequiresDataModel(DefaultOBDInfoBaseDataModel.class)
@Controller(name = "obdInfoBaseController")
public class DefaultOBDInfoBaseControllerImpl
        extends DefaultController<DefaultOBDInfoBaseDataModel>
        implements RmiDefaultOBDInfoBaseController<DefaultOBDInfoBaseDataModel> {

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> loadData() {
        // No callback is passed, so the model is emitted as it is right after sending, not as
        // changed by any reply.
        return DataModelObservable.put(emitter -> {
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.LoadDataMethod())
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);

            emitter.onNext($model());
            emitter.onComplete();
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setFuelType(String fuelType) {
        // Only the local model changes; no message goes to the remote side, and Observable.just
        // wraps the model that has already been updated.
        DefaultOBDInfoBaseDataModel dataModel = $model();

        dataModel.setFuelType(fuelType);

        return DataModelObservable.put(Observable.just(dataModel));
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setClassify(String classify) {
        // The classify is stored before the observable is built, and the emitter reads it back
        // from the model, so the message carries whatever classify the model holds when the
        // emitter runs.
        $model().setClassify(classify);

        return DataModelObservable.put(emitter -> {
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.SetClassifyMethod(new OBDInfoMsg.Classify($model().getClassify())))
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);

            emitter.onNext($model());
            emitter.onComplete();
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setReadMethod(OBDInfoKey.ReadMethod method) {
        // Same pattern as setClassify: the model is updated first, and the message is built from
        // the value read back inside the emitter.
        $model().setReadMethod(method);

        return DataModelObservable.put(emitter -> {
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.SetReadMethodMethod(new OBDInfoMsg.ReadMethod($model().getReadMethod())))
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);

            emitter.onNext($model());
            emitter.onComplete();
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setLoop(boolean isLooping) {
        DefaultOBDInfoBaseDataModel dataModel = $model();

        dataModel.setLooping(isLooping);

        return DataModelObservable.put(emitter -> {
            // A fresh request model carries only the looping flag, so no other field of the shared
            // model is sent.
            DefaultOBDInfoBaseDataModel requestDataModel = new DefaultOBDInfoBaseDataModel();
            requestDataModel.setLooping($model().isLooping());

            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.SetLoopMethod(requestDataModel))
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message, new ModelMessageCallback(emitter) {
                @Override
                protected void onResponse(DefaultOBDInfoBaseDataModel dataModel) {
                    // The alert flag is raised on the reply only when the reply reports failure.
                    dataModel.setMessageAlert(!dataModel.isSuccessful());

                    DefaultOBDInfoBaseDataModel dataModel1 = $model();
                    // Only the looping flag is copied from the reply into the shared model; the
                    // rest of the reply stays reachable through setResult.
                    dataModel1.setLooping(dataModel.isLooping());
                    dataModel1.setResult(dataModel);
                    emitter.onNext(dataModel1);
                    emitter.onComplete();
                }
            });
        });
    }

    @SuppressWarnings("Duplicates")
    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> read() {
        return DataModelObservable.put(emitter -> {
            // The request holds only the read method taken from the shared model.
            DefaultOBDInfoBaseDataModel requestDataModel = new DefaultOBDInfoBaseDataModel();
            requestDataModel.setReadMethod($model().getReadMethod());

            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.ReadMethod(requestDataModel))
                    .get();
            // The long argument is 20 * 60 * 1000 = 1,200,000, which is 20 minutes if read as
            // milliseconds. That is four times the 5 * 60 * 1000 passed by cleanOrReset.
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message, new ModelMessageCallback(emitter) {
                @Override
                protected void onResponse(DefaultOBDInfoBaseDataModel dataModel) {
                    DefaultOBDInfoBaseDataModel dataModel1 = $model();
                    // The old monitor list is emptied before the reply's list replaces it, so code
                    // still holding the previous list sees it empty rather than stale.
                    dataModel1.getMonitorParamList().clear();
                    dataModel1.setLooping(dataModel.isLooping());
                    dataModel1.setMonitorParamList(dataModel.getMonitorParamList());
                    List<ValueFormData> valueList = dataModel.getValueList();
                    // Values are exported and copied only when the reply has at least one entry.
                    // With a null or empty list, the previously shown values are left as they are.
                    if (valueList != null && valueList.size() > 0) {
                        // Any "_DS" or "_GS" suffix is stripped before lookup, so a classify
                        // stored as "<name>_DS" resolves to the same constant as "<name>.
                        OBDInfoKey.Classify classify = OBDInfoKey.Classify.valueOfString(dataModel1.getClassify().replace("_DS", "").replace("_GS", ""));
                        try {
                            //存本地
                            //Classify.PARAMETER 数据流数据单独处理
                            if (classify == OBDInfoKey.Classify.PARAMETER) {
                                // Each id must parse as a decimal integer, because a non-numeric
                                // id throws NumberFormatException, which the IOException handler
                                // below does not catch. If an id appears twice, the later value
                                // overwrites the earlier one in the map.
                                Map<Integer, String> paramMap = new HashMap<>();
                                for (ValueFormData valueFormData : valueList) {
                                    paramMap.put(Integer.parseInt(valueFormData.getId()), valueFormData.getValue());
                                }
                                // Both branches pass getRecordCreateTime() as the record time for
                                // this batch of values.
                                ExportHelper.writeByParameter(ExportHelper.getRecordCreateTime(), paramMap);
                            } else {
                                ExportHelper.write(classify, ExportHelper.getRecordCreateTime(), valueList);
                            }

                        } catch (IOException e) {
                            // A failed write is only printed: the values are still copied into the
                            // model and the reply is still emitted.
                            e.printStackTrace();
                        }

                        // The existing list is cleared before the reply's list replaces it, for
                        // the same reason as the monitor list above.
                        dataModel1.getValueList().clear();
                        dataModel1.setValueList(valueList);
                    }
                    // Unlike the value list, the row parameters are replaced on every reply, even
                    // when the reply's list is null or empty.
                    List<ValueFormData> rowParamList = dataModel.getRowParamList();
                    //防止引用变化失败
                    dataModel1.getRowParamList().clear();
                    // The alert flag is set on the reply object, which then reaches the model
                    // through setResult.
                    dataModel.setMessageAlert(!dataModel.isSuccessful());
                    dataModel1.setRowParamList(rowParamList);

                    dataModel1.setResult(dataModel);
                    emitter.onNext(dataModel1);
                    emitter.onComplete();
                }
            }, 20 * 60 * 1000L);
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> cleanOrReset() {
        // No payload is sent. The reply is only marked for alert on failure and attached with
        // setResult, under a 5 * 60 * 1000 = 300,000 limit.
        return DataModelObservable.put(emitter -> {
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.CleanOrResetMethod())
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message, new ModelMessageCallback(emitter) {
                @Override
                protected void onResponse(DefaultOBDInfoBaseDataModel dataModel) {
                    dataModel.setMessageAlert(!dataModel.isSuccessful());

                    DefaultOBDInfoBaseDataModel dataModel1 = $model();
                    dataModel1.setResult(dataModel);
                    emitter.onNext(dataModel1);
                    emitter.onComplete();
                }
            }, 5 * 60 * 1000L);
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> openFilterMenu(List<ValueFormData> paramList) {
        // The given list is stored in the model and then sent wrapped in OBDInfoMsg.ParamData.
        $model().setParamList(paramList);

        return DataModelObservable.put(emitter -> {
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.OpenFilterMenuMethod(new OBDInfoMsg.ParamData($model().getParamList())))
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);

            emitter.onNext($model());
            emitter.onComplete();
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> changeFilterSelectState(ValueFormData valueFormData) {
        // The model is not changed; the single item goes to the remote side as it is.
        return DataModelObservable.put(emitter -> {
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.ChangeFilterSelectStateMethod(valueFormData))
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);

            emitter.onNext($model());
            emitter.onComplete();
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setFilterParamList(List<ValueFormData> list) {
        DefaultOBDInfoBaseDataModel dataModel = $model();

        // The filter list is always stored. The monitor list is replaced only when the classify
        // exactly equals PARAMETER's value, so a classify with a "_DS" or "_GS" suffix does not
        // match here, although read strips those suffixes.
        dataModel.setFilterParamList(list);
        if(OBDInfoKey.Classify.PARAMETER.getValue().equals(dataModel.getClassify())){
            // A new ArrayList is made so that later changes to the caller's list do not add or
            // remove monitor entries; the ValueFormData elements themselves are shared.
            dataModel.setMonitorParamList(new ArrayList<>(list));
            Log.d("OBD_INFO","监测参数数量："+list.size());
        }


        return DataModelObservable.put(emitter -> {
            // The request carries only the filter list, read back from the shared model.
            DefaultOBDInfoBaseDataModel requestDataModel = new DefaultOBDInfoBaseDataModel();
            requestDataModel.setFilterParamList($model().getFilterParamList());

            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.SetFilterParamListMethod(requestDataModel))
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);

            emitter.onNext($model());
            emitter.onComplete();
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> closeFilterMenu(List<ValueFormData> paramList) {
        // Mirrors openFilterMenu: it stores the list and then sends it with CloseFilterMenuMethod
        // instead.
        $model().setParamList(paramList);

        return DataModelObservable.put(emitter -> {
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new ObdInfoBaseControllerHandler.Methods.CloseFilterMenuMethod(new OBDInfoMsg.ParamData($model().getParamList())))
                    .get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);

            emitter.onNext($model());
            emitter.onComplete();
        });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> getRowParamList() {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoBaseDataModel> setMonitorParamList(List<ValueFormData> monitorParamList) {
        return null;
    }

}
