/*
 * Drives the DPF dynamic test over the car box. It reads the test entry and the parameters, reads
 * type-A fault codes, starts the test with a chosen style, polls notifications and answers them.
 * Each request wraps a car box action in a DataModelObservable and writes its result into the
 * shared DpfDataModel from $model(). startTest should run before notifications are handled,
 * because the style it stores decides how notification fills the model: style 1 rebuilds the
 * condition table, style 2 keeps the message, and any other value only records progress.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicSetTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.TableConfig;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.domain.DpfConditionEntity;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDpfController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DpfDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: dpf控制类
 */
@Controller(name = "dpfController")
@RequiresDataModel(DpfDataModel.class)
@RequiresRoleModule(power = PowerType.DPF)
public class DefaultDpfControllerImpl extends AbstractCurveChartTestControllerImpl<DpfDataModel> implements RmiDpfController {

    /**
     * Stays -1 until startTest stores a style; while it is -1, notification updates neither the
     * condition table nor dpfMsg, only the progress entity.
     */
    public volatile int DPF_STYLE = -1;

    private static final String notificationTag = "NotificationLog";

    @Override
    public DataModelObservable<DpfDataModel> readDpfTestInfo() {
        return DataModelObservable.put(emitter -> $carbox().getDynamicTestAction().readDynamicTestInfo().
                execute(new DefaultCarBoxResultConsumer<DynamicTestInfoJsonResult>(emitter) {
                    @Override
                    public void onSuccessful(DynamicTestInfoJsonResult jsonResult) {
                        DpfDataModel dataModel = $model();
                        // Cleared first, so a response with no dpf entry cannot leave the entry
                        // from an earlier read in place.
                        dataModel.dpfDynamicInfoEntity = null;

                        List<DynamicInfoEntity> infoEntities = jsonResult.infos;
                        if (infoEntities != null && infoEntities.size() > 0) {
                            // The loop does not stop at a match, so with several entries
                            // classified "dpf" the last one wins.
                            for (DynamicInfoEntity item : infoEntities) {
                                if (item != null && "dpf".equals(item.classify)) {
                                    dataModel.dpfDynamicInfoEntity = item;
                                }
                            }
                        }

                        if (dataModel.dpfDynamicInfoEntity != null) {
                            dataModel.setSuccessful(true);
                            dataModel.setMessage(jsonResult.message);
                        } else {
                            dataModel.setSuccessful(false);
                            dataModel.setMessage(getContext().getString(R.string.alert_get_dpf_info_uncessfully));
                            dataModel.setMessageType(DataModel.MessageType.Alert);
                        }
                    }
                }));
    }

    @Override
    public DataModelObservable<DpfDataModel> readParamInfo() {
        return DataModelObservable.put(emitter -> $carbox().getParameterTestAction().readParameterInfo()
                .execute(new DefaultCarBoxResultConsumer<ParameterInfoJsonResult>(emitter) {
                    @Override
                    public void onSuccessful(ParameterInfoJsonResult entity) {
                        super.onSuccessful(entity);

                        List<ParameterInfoEntity> paramListInfo = entity.infos;

                        DpfDataModel dataModel = $model();
                        // The list is emptied before conversion, so a null or empty infos leaves
                        // the model with no parameters rather than stale ones.
                        dataModel.parameterItemModelList.clear();
                        if (paramListInfo != null && paramListInfo.size() > 0) {
                            List<ParameterItemModel> itemModels = new ArrayList<>();
                            GsonConvertFactory gsonConvertFactory = GsonConvertFactory.getInstance();
                            for (ParameterInfoEntity item : paramListInfo) {
                                // Each entity becomes a ParameterItemModel by serializing it to
                                // JSON and parsing it back, which carries over fields with
                                // matching names; buildDisplayName then fills the display name
                                // from them.
                                ParameterItemModel itemModel = gsonConvertFactory.fromJson(gsonConvertFactory.toJson(item), ParameterItemModel.class);
                                itemModel.buildDisplayName();
                                itemModels.add(itemModel);
                            }
                            dataModel.parameterItemModelList.addAll(itemModels);
                        }
                    }
                }));
    }

    @Override
    public List<ParameterItemModel> getSelectedParamItems() {
        DpfDataModel dataModel = $model();
        // Returns the model's own list object, so changes made by the caller are seen by the
        // model.
        return dataModel.selectedParamItems;
    }

    @Override
    public DataModelObservable<DpfDataModel> stop(boolean isFinish) {
        ($model()).isFinish = isFinish;
        return super.stop();
    }

    @Override
    public ParameterMonitorType getParameterMonitorType() {
        return ParameterMonitorType.DynamicTesting;
    }

    @Override
    public DataModelObservable<DpfDataModel> readDtc() {
        List<DtcType> list = new ArrayList<>(1);
        list.add(DtcType.A);
        // The holder is told that only type A codes are read, matching the single
        // readDtc(DtcType.A) request below.
        CarBoxDataHolder.getInstance().setEcuReadDtcTypes(list);
        return DataModelObservable.put(emitter -> $carbox()
                .getDtcInfoAction()
                .readDtc(DtcType.A)
                .execute(jsonResult -> {
                    DpfDataModel dataModel = $model();

                    boolean isOK = jsonResult.enOK;
                    if (isOK) {
                        // Items are replaced only on success; on failure the previous list is kept
                        // and only the message changes.
                        dataModel.dtcItems.clear();
                        List<DtcInfoEntity> entities = jsonResult.infos;
                        if (entities != null && entities.size() > 0) {
                            dataModel.dtcItems.addAll(entities);
                        }
                    } else {
                        String message = jsonResult.message;
                        // An empty message becomes a fixed text saying fault codes could not be
                        // read. A message without the word for fault code gets a prefix, so
                        // "timeout" becomes "获取故障码：timeout", while one that already mentions fault
                        // codes is kept as is.
                        if (Check.isEmpty(message))
                            message = "获取故障码失败";
                        else if (!message.contains("故障码"))
                            message = "获取故障码：" + message;

                        dataModel.setMessage(message);
                    }

                    dataModel.setSuccessful(isOK);
                    dataModel.setMessageAlert(!isOK);

                    // Unlike the consumers above, this plain callback emits and completes the
                    // stream itself.
                    emitter.onNext(dataModel);
                    emitter.onComplete();
                }));
    }

    @Override
    public DataModelObservable<DpfDataModel> startTest(int style, DynamicInfoEntity dynamicInfo) {
        // Stored before the request, so notifications that arrive while the test starts already
        // use the new style.
        DPF_STYLE = style;

        DpfDataModel dataModel = $model();
        // The table and flag are reset so conditions from a previous test do not carry over;
        // isDpfConditionOk stays true until a notification reports an unmet condition.
        dataModel.dpfTableConfig.clear();
        dataModel.isDpfConditionOk = true;
        return DataModelObservable.put((emitter) -> $carbox()
                .getDynamicTestAction()
                .setTest(dynamicInfo)
                .execute(new DefaultCarBoxResultConsumer<DynamicSetTestInfoJsonResult>(emitter) {
                    @Override
                    public void accept(DynamicSetTestInfoJsonResult jsonResult) {
                        // The raw result is logged before the base consumer handles it.
                        Log.d(notificationTag, "setTest ==> " + GsonConvertFactory.getInstance().toJson(jsonResult));
                        super.accept(jsonResult);
                    }

                    @Override
                    public void onFailure(DynamicSetTestInfoJsonResult jsonResult) {
                        super.onFailure(jsonResult);
                        // Set after the base failure handling, so the failure message is shown as
                        // a toast.
                        $model().setMessageType(DataModel.MessageType.Toast);
                    }
                }));
    }

    @Override
    public DataModelObservable<DpfDataModel> getNotification() {
        return DataModelObservable.put(emitter -> $carbox()
                .getAssistantAction()
                .getNotification()
                .execute(result -> {
                    Log.i(notificationTag, "getNotification ==> " + GsonConvertFactory.getInstance().toJson(result));

                    // A status code of 0 passes nothing to the model, but the stream still
                    // completes, so each call yields at most one update.
                    if (result.statusCode != 0) {
                        notification(emitter, result);
                    }

                    emitter.onComplete();
                }));
    }

    protected void notification(ObservableEmitter<DpfDataModel> emitter, NotificationInfoJsonResult result) {
        DpfDataModel dataModel = $model();
        synchronized (this) {
            // Style 1 with a non-empty table rebuilds the conditions from scratch; any row with
            // status 0 marks them unmet and adds its name followed by a full-width semicolon.
            // Example: row A with status 0 and row B with status 1 give isDpfConditionOk false,
            // two table entries, and the no-match tip followed by "A；".
            if (DPF_STYLE == 1) {
                if (result.dialogConfig != null && !Check.isEmpty(result.dialogConfig.table)) {
                    dataModel.dpfTableConfig.clear();
                    dataModel.isDpfConditionOk = true;

                    StringBuilder stringBuilder = new StringBuilder();
                    for (TableConfig item : result.dialogConfig.table) {
                        if (item.status == 0) {
                            dataModel.isDpfConditionOk = false;
                            stringBuilder.append(item.name).append("；");
                        }

                        dataModel.dpfTableConfig.add(new DpfConditionEntity(item));
                    }
                    dataModel.dpfCondition = getContext().getString(dataModel.isDpfConditionOk ? R.string.tips_dpf_condition_match : R.string.tips_dpf_condition_no_match) + stringBuilder.toString();
                }
            } else if (DPF_STYLE == 2) {
                dataModel.dpfMsg = result.message;
            }

            // Progress fields are copied for every notification, whatever the style.
            UpdateProgressInfoEntity updateProgressInfoEntity = new UpdateProgressInfoEntity();
            updateProgressInfoEntity.positiveText = result.positiveText;
            updateProgressInfoEntity.negativeText = result.negativeText;
            updateProgressInfoEntity.dialogConfig = result.dialogConfig;
            updateProgressInfoEntity.statusCode = result.statusCode;
            updateProgressInfoEntity.position = result.position;
            updateProgressInfoEntity.message = result.message;
            updateProgressInfoEntity.total = result.total;
            dataModel.notification = updateProgressInfoEntity;
        }
        // Emitted after the lock is released, so subscribers run without holding the controller's
        // monitor.
        emitter.onNext(dataModel);
    }

    @Override
    public DataModelObservable<DpfDataModel> setNotificationCallback(int action, String input) {
        // Sends the user's action and input for the current notification back to the car box; the
        // result is logged only on success.
        return DataModelObservable.put(emitter -> $carbox()
                .getAssistantAction()
                .notificationCallback(action, input)
                .execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                    @Override
                    public void onSuccessful(JsonResult jsonResult) {
                        super.onSuccessful(jsonResult);
                        Log.i(notificationTag, "setNotificationCallback ==> " + GsonConvertFactory.getInstance().toJson(jsonResult));
                    }
                }));
    }

    @Override
    public ControllerDelegate getDelegate() {
        return null;
    }
}
