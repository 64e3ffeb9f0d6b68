/*
 * Runs the DPF (diesel particulate filter) test flow for a technician client. Test metadata,
 * parameter lists, fault codes and parameter monitoring go through REST calls on the DPF API, and
 * each result lands in the shared DpfDataModel that is pushed to subscribers through
 * DataModelObservable emitters. Starting a test goes over two sockets: the main WebSocketHelper
 * must be connected first, then a notification socket is opened with a fresh cid, and only after
 * that is the setDPFTest request sent. The server's reply comes back through WebSocketDataEvent
 * into onWebSocketMessage, which completes the emitter stored by startTest. Progress notifications
 * are polled separately and copied into the model according to the style that startTest recorded.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.TableConfig;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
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
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGDynamucTestInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGNotificationEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamInfoEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VhgResponseResult;
import com.zendador.cloud.platform.vhg.technician.framework.event.WebSocketDataEvent;
import com.zendador.cloud.platform.vhg.technician.tools.NotificationWebSocketHelper;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.cloud.platform.vhg.technician.tools.WebSocketHelper;
import com.zendador.cloud.platform.vhg.technician.tools.websocket.WsConnectListener;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * DPF controller built on the curve-chart test base, keeping all of its state in a single
 * DpfDataModel obtained through $model().
 */
@RequiresRoleModule(power = PowerType.DPF)
@RequiresDataModel(DpfDataModel.class)
@Controller(
        name = "dpfController"
)
public class DefaultVHGDpfControllerImpl extends VHGAbstractCurveChartTestControllerImpl<DpfDataModel> implements RmiDpfController {

    /**
     * Reused buffer that holds the current notification cid, the literal "cid" followed by a
     * millisecond timestamp; it stays null until the first test starts.
     */
    private StringBuilder notificationCid;

    /**
     * Returns an empty string until createNotificationCid has run at least once.
     */
    protected String getNotificationCid() {
        return notificationCid == null ? "" : notificationCid.toString();
    }

    /**
     * The first call builds the buffer; later calls delete everything after the three-character
     * "cid" prefix and append a new timestamp, so "cid123" becomes "cid" plus the current millis.
     */
    protected String createNotificationCid() {
        return notificationCid == null  ? (notificationCid = new StringBuilder("cid")).append(System.currentTimeMillis()).toString() : notificationCid.delete(3, notificationCid.length()).append(System.currentTimeMillis()).toString();
    }

    /**
     * Fetches the list of dynamic tests and keeps the one whose classify is "dpf"; the model
     * reports success only when such an entry exists.
     */
    @Override
    public DataModelObservable<DpfDataModel> readDpfTestInfo() {
        return DataModelObservable.put(emitter ->
                $service()
                        .put($vhgApi().dpfAction().getTestInfo())
                        .execute(new ResponseResultCallback<ResponseResult<List<VHGDynamucTestInfoEntity>>>(emitter) {
                            @Override
                            protected void onSuccessResult(ResponseResult<List<VHGDynamucTestInfoEntity>> responseResult) {
                                DpfDataModel dataModel = $model();
                                // Reset first so an entry from an earlier call cannot survive when
                                // the new list has no DPF entry.
                                dataModel.dpfDynamicInfoEntity = null;

                                List<VHGDynamucTestInfoEntity> entityList = responseResult.getData();
                                if (entityList != null && entityList.size() > 0) {
                                    // The loop does not break, so when several entries are
                                    // classified "dpf" the last one wins.
                                    for (DynamicInfoEntity infoEntity : entityList) {
                                        if (infoEntity != null && "dpf".equals(infoEntity.classify))
                                            dataModel.dpfDynamicInfoEntity = infoEntity;

                                    }
                                }
                                // An empty or null list and a list without a DPF entry both end in
                                // the alert branch with a localized failure message.
                                if (dataModel.dpfDynamicInfoEntity != null) {
                                    dataModel.setSuccessful(true);
                                    dataModel.setMessage(responseResult.getMsg());
                                } else {
                                    dataModel.setSuccessful(false);
                                    dataModel.setMessage(getContext().getString(R.string.alert_get_dpf_info_uncessfully));
                                    dataModel.setMessageType(DataModel.MessageType.Alert);
                                }
                            }
                        })
        );
    }

    /**
     * Replaces the model's parameter list with the server's parameter definitions, each with its
     * display name built before it is added.
     */
    @Override
    public DataModelObservable<DpfDataModel> readParamInfo() {
        return DataModelObservable.put(emitter ->
                $service()
                        .put($vhgApi().dpfAction().getParamInfo())
                        .execute(new ResponseResultCallback<ResponseResult<List<VHGParamInfoEntity>>>(emitter) {
                            @Override
                            protected void onSuccessResult(ResponseResult<List<VHGParamInfoEntity>> responseResult) {
                                List<ParameterItemModel> parameterList = $model().parameterItemModelList;
                                List<VHGParamInfoEntity> vhgParamInfoList = responseResult.getData();

                                // Cleared in place rather than reassigned, so holders of the
                                // model's list reference see the new contents; a null or empty
                                // response leaves the list empty.
                                parameterList.clear();
                                if (vhgParamInfoList != null && vhgParamInfoList.size() > 0) {
                                    List<ParameterItemModel> newParamList = new ArrayList<>();
                                    for (VHGParamInfoEntity entity : vhgParamInfoList) {
                                        // Each VHGParamInfoEntity is itself added as a
                                        // ParameterItemModel, so its display name has to be built
                                        // before the list is exposed.
                                        entity.buildDisplayName();
                                        newParamList.add(entity);
                                    }
                                    parameterList.addAll(newParamList);
                                }
                            }
                        })
        );
    }

    @Override
    public ParameterMonitorType getParameterMonitorType() {
        return ParameterMonitorType.DynamicTesting;
    }

    @Override
    public List<ParameterItemModel> getSelectedParamItems() {
        return $model().selectedParamItems;
    }

    /**
     * 执行动态测试数据监控操作
     */
    @Override
    protected void startMonitor(int size, StringBuilder ids, StringBuilder names, ObservableEmitter<DpfDataModel> emitter) {
        // Sends the comma-joined ids and names prepared by the base class, tagged with the monitor
        // cid, which stopMonitor must later send back.
        $service()
                .put($vhgApi().dpfAction().startMonitor(getMonitorCid(), size, ids.toString(), names.toString()))
                .execute(new ResponseResultCallback<ResponseResult<String>>(emitter){

                    @Override
                    protected void onSuccessResult(ResponseResult<String> stringResponseResult) {
                        DpfDataModel dataModel = $model();
                        // Clearing the message type keeps a successful start from showing a
                        // leftover toast or alert.
                        dataModel.setMessageType(DataModel.MessageType.Null);
                        dataModel.setRecording(true);
                    }

                    @Override
                    protected void onErrorResult(ErrorResult error) {
                        // The monitor socket is closed before the base error handling, so a failed
                        // start does not leave it open.
                        stopMonitorWebSocket();
                        super.onErrorResult(error);
                    }
                });
    }

    /**
     * 停止监测
     */
    @Override
    public DataModelObservable<DpfDataModel> stop(boolean isFinish) {
        // Stores the finish flag on the model before the base stop runs, so later handling can
        // tell a final stop from an ordinary one.
        $model().isFinish = isFinish;
        return super.stop();
    }

    /**
     * 停止动态测试数据监控
     */
    @Override
    protected void stopMonitor(ObservableEmitter<DpfDataModel> emitter) {
        // Asks the server to stop monitoring for the current monitor cid, retrying failed requests
        // and treating the monitor as stopped even when every attempt fails.
        $service()
                .put($vhgApi().dpfAction().stopMonitor(getMonitorCid()))
                .execute(new ResponseResultCallback<ResponseResult<String>>(emitter){

                    @Override
                    protected void onSuccessResult(ResponseResult<String> stringResponseResult) {
                        $model().setRecording(false);
                        stopMonitorWebSocket();
                        // Resets the shared retry counter so the next stop starts with a full set
                        // of retries.
                        retry = 0;
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        // With the limit of 3 the request is sent at most four times; each retry
                        // reuses the same emitter and returns without emitting anything.
                        if(retry < 3) {
                            retry ++;
                            stopMonitor(emitter);
                            return;
                        }
                        // After the last retry the local state is torn down anyway and reported as
                        // successful, so the UI leaves recording mode even though the server never
                        // confirmed.
                        retry = 0;
                        DpfDataModel dataModel = $model();
                        dataModel.setRecording(false);
                        dataModel.setSuccessful(true);
                        stopMonitorWebSocket();
                        emitter.onNext(dataModel);
                        emitter.onComplete();
                    }
                });
    }

    @Override
    public DataModelObservable<ParameterMonitorDataModel> recording() {
        return super.recording();
    }

    /**
     * Reads fault codes of type A, passing the enum's ordinal as a string, and replaces the
     * model's list of fault codes with the result.
     */
    @Override
    public DataModelObservable<DpfDataModel> readDtc() {
        return DataModelObservable.put(emitter ->
                $service()
                        .put($vhgApi().dpfAction().getFaultCode(String.valueOf(DtcType.A.ordinal())))
                        .execute(new ResponseResultCallback<ResponseResult<List<DtcInfoEntity>>>(emitter) {
                            @Override
                            protected void onSuccessResult(ResponseResult<List<DtcInfoEntity>> result) {
                                List<DtcInfoEntity> items = result.getData();
                                DpfDataModel dataModel = $model();
                                // Clears any earlier alert flag so a successful read does not
                                // re-show an old alert.
                                dataModel.setMessageAlert(false);
                                dataModel.dtcItems.clear();
                                if (items != null && items.size() > 0)
                                    dataModel.dtcItems.addAll(items);
                            }

                            @Override
                            protected void onErrorResult(ErrorResult error) {
                                DpfDataModel dataModel = $model();
                                super.onErrorResult(error);
                                String message = dataModel.getMessage();
                                // Adds the fault-code prefix only when the message does not
                                // already mention fault codes, which avoids a doubled prefix such
                                // as "获取故障码：获取故障码：…".
                                if (message != null && !message.contains("故障码"))
                                    dataModel.setMessage("获取故障码：" + message);
                            }
                        })
        );
    }

    /**
     * Style picked by the last startTest call; notification reads it to decide whether an update
     * fills the condition table or the plain message.
     */
    public volatile int DPF_STYLE = -1;

    /**
     * Emitter of the test currently waiting for its setDPFTest reply; onWebSocketMessage and
     * setTestFailure clear it once that test ends.
     */
    protected ObservableEmitter<DpfDataModel> emitter;
    @Override
    public DataModelObservable<DpfDataModel> startTest(int style, DynamicInfoEntity model) {
        // Set when startTest is called rather than on subscription, so the style is in place
        // before any notification for this test arrives.
        DPF_STYLE = style;
        return DataModelObservable.put(emitter -> {
            DpfDataModel dpfDataModel = $model();
            dpfDataModel.dpfTableConfig.clear();
            dpfDataModel.isDpfConditionOk = true;

            // Only one test may wait for a reply at a time; any earlier pending test is completed
            // before its emitter is replaced.
            if (this.emitter != null)
                this.emitter.onComplete();
            this.emitter = emitter;
            // The main socket carries both the setDPFTest request and its reply, so it must be
            // connected before setTest runs.
            WebSocketHelper webSocketHelper = WebSocketHelper.getInstance();
            if (!webSocketHelper.isConnected()) {
                webSocketHelper.start(getContext(), new WsConnectListener() {
                    @Override
                    public void onConnected() {
                        setTest(model, emitter);
                    }

                    @Override
                    public void onDisconnect() {
                        setTestFailure(emitter);
                    }
                });
            } else {
                setTest(model, emitter);
            }
             });
    }

    /**
     * Opens the notification socket with a new cid and, once it connects, sends the setDPFTest
     * request with the test's details over the main socket.
     */
    protected void setTest(DynamicInfoEntity infoEntity, ObservableEmitter<DpfDataModel> emitter) {
         // A new cid per test keeps notifications apart from those of earlier tests; the same cid
         // goes into the request below.
         String cid = createNotificationCid();
         NotificationWebSocketHelper.get().start(getContext(), cid, new WsConnectListener() {
             @Override
             public void onConnected() {
                 // Builds parallel comma-joined lists, so parameters with values a and b and names
                 // X and Y give "a,b" and "X,Y"; a null parameter list sends both as empty
                 // strings.
                 StringBuilder valueReadStr = new StringBuilder();
                 StringBuilder valueNames = new StringBuilder();
                 List<DynamicParameterInfoEntity> list = infoEntity.dynamicParameterInfos;
                 if (list != null) {
                     for (DynamicParameterInfoEntity object : list) {
                         if (valueReadStr.length() > 0) {
                             valueReadStr.append(",");
                         }
                         valueReadStr.append(object.value);
                         if (valueNames.length() > 0) {
                             valueNames.append(",");
                         }
                         valueNames.append(object.name);
                     }
                 }

                 VHGCacheManager cacheManager = VHGCacheManager.getInstance();
                 // The pid, mcode, diagnose record id and terminal type come from VHGCacheManager;
                 // a false return from sendMessage is treated like a network failure.
                 if (!WebSocketHelper.getInstance().sendMessage(GsonHelper.toJson(ParameterBuilder.create()
                         .addParam("pid", cacheManager.getPid())
                         .addParam("mcode", cacheManager.getMcode())
                         .addParam("diagnoseRecordId", cacheManager.getDiagnoseRecordId())
                         .addParam("terminalType", cacheManager.getTerminalType())
                         .addParam("oppType", "setDPFTest")
                         .addParam("cid", cid)
                         .addParam("testSid", infoEntity.sid)
                         .addParam("testSname", infoEntity.name)
                         .addParam("valueNames", valueNames)
                         .addParam("values", valueReadStr)
                         .addParam("testCondition", infoEntity.testConditions)
                         .addParam("testBuzhou", infoEntity.testProcedures)
                         .addParam("testTarget", infoEntity.testPurpose)
                         .build()))) {
                     setTestFailure(emitter);
                 }
             }

             @Override
             public void onDisconnect() {
                 setTestFailure(emitter);
                 // On disconnect the failure is reported first and superStop is called after it.
                 NotificationWebSocketHelper.get().superStop();
             }
         });
    }

     /**
      * Reports a network error as an unsuccessful alert and ends the given emitter.
      */
     protected void setTestFailure(ObservableEmitter<DpfDataModel> emitter) {
         DpfDataModel dataModel = $model();
         dataModel.setMessage(getContext().getString(R.string.server_code_message_network_error));
         dataModel.setMessageAlert(true);
         dataModel.setSuccessful(false);
         emitter.onNext(dataModel);
         emitter.onComplete();
         // Clearing the field, when it still holds this test's emitter, makes onWebSocketMessage
         // ignore any later reply for this failed test.
         if (this.emitter == emitter)
             this.emitter = null;
     }

    /**
     * Polls the notification socket for its latest update and forwards it only when its status
     * code is non-zero; the emitter always completes, even with no update.
     */
    @Override
    public DataModelObservable<DpfDataModel> getNotification() {
        return DataModelObservable.put(emitter -> {
            VHGNotificationEntity notificationEntity = NotificationWebSocketHelper.get().getNotificationInfos();
            if (notificationEntity != null && notificationEntity.statusCode != 0) {
                notification(emitter, notificationEntity);
            }
            emitter.onComplete();
        });
    }

    /**
     * Copies a server notification into the model: for style 1 it rebuilds the condition table,
     * for style 2 it stores the message, and in both cases it sets model.notification.
     */
    protected void notification(ObservableEmitter<DpfDataModel> emitter, VHGNotificationEntity notificationEntity) {
        final DpfDataModel model = $model();
        // Locks on this so concurrent notifications do not interleave while the table and the
        // condition flag are rebuilt.
        synchronized (this) {
            // style 1: condition table, style 2: plain message
            if (DPF_STYLE == 1) {
                // A notification without a table leaves the previous table and condition text as
                // they were.
                if (notificationEntity.dialogConfig != null && !Check.isEmpty(notificationEntity.dialogConfig.table)) {
                    model.dpfTableConfig.clear();
                    model.isDpfConditionOk = true;

                    StringBuilder errorDes = new StringBuilder();
                    for (TableConfig t : notificationEntity.dialogConfig.table) {
                        // A row with status 0 marks the conditions as unmet; for rows A with
                        // status 1 and B with status 0, the text becomes the no-match tip followed
                        // by "B；".
                        if (t.status.intValue() == 0) {
                            model.isDpfConditionOk = false;
                            errorDes.append(t.name).append("；");
                        }
                        model.dpfTableConfig.add(new DpfConditionEntity(t));
                    }
                    model.dpfCondition = getContext().getString(model.isDpfConditionOk ? R.string.tips_dpf_condition_match : R.string.tips_dpf_condition_no_match) + errorDes.toString();
                }
            } else if (DPF_STYLE == 2) {
                model.dpfMsg = notificationEntity.message;
            }

            // Builds a new entity on each call rather than changing the previous one, so
            // model.notification always points to a fully filled object.
            UpdateProgressInfoEntity notification = new UpdateProgressInfoEntity();
            notification.positiveText = notificationEntity.positiveText;
            notification.negativeText = notificationEntity.negativeText;
            notification.dialogConfig = notificationEntity.dialogConfig;
            notification.statusCode = notificationEntity.statusCode;
            notification.position = notificationEntity.position;
            notification.message = notificationEntity.message;
            notification.total = notificationEntity.total;
            model.notification = notification;
        }
        // Emitted after the lock is released, so subscriber code does not run while the lock is
        // held.
        emitter.onNext(model);
    }

    /**
     * Sends the user's answer to a notification dialog, as a status code and content, back to the
     * server; on success the response is only logged.
     */
    @Override
    public DataModelObservable<DpfDataModel> setNotificationCallback(int statusCode, String content) {
        return DataModelObservable.put(emitter ->
                $service()
                        .put($vhgApi().dpfAction().setNotificationCallback(statusCode, content))
                        .execute(new ResponseResultCallback<ResponseResult<VHGNotificationEntity>>(emitter) {
                            @Override
                            protected void onSuccessResult(ResponseResult<VHGNotificationEntity> textBeanResponseResult) {
                                Log.i("NotificationLog", "setNotificationCallback ==> " + GsonConvertFactory.getInstance().toJson(textBeanResponseResult));
                            }
                        })
        );
    }

    /**
     * Handles the server's reply to setDPFTest and ends the pending test; messages that arrive
     * while no test is waiting are ignored.
     */
    protected void onWebSocketMessage(String json) {
        if (emitter != null) {
            // Checked again under the class lock, so two replies arriving together cannot both
            // complete the same emitter.
            synchronized (DefaultVHGDpfControllerImpl.class) {
                if (emitter != null) {
                    // The reply ends the setup phase, so the notification socket opened in setTest
                    // is stopped before the result is processed.
                    NotificationWebSocketHelper.get().stop();
                    ObservableEmitter<DpfDataModel> collectorEmitter = emitter;
                    boolean successful = false;
                    Log.d("NotificationLog", "setTest ==> " + json);
                    VhgResponseResult result = GsonHelper.fromJson(json, VhgResponseResult.class);
                    DpfDataModel dataModel = $model();
                    // Clears the previous result before filling it in; a reply that cannot be
                    // parsed is reported as a parse error, and a failed one carries the server's
                    // message.
                    dataModel.clearResult();
                    if (result == null)
                        dataModel.setMessage(getContext().getString(R.string.server_code_message_parse_error));
                    else {
                        successful = result.isSuccessful();
                        if (!successful) {
                            dataModel.setMessage(result.getMsg());
                        }
                    }
                    // Failures are shown as a toast, while success clears the message type.
                    dataModel.setMessageType(successful ? DataModel.MessageType.Null : DataModel.MessageType.Toast);
                    dataModel.setSuccessful(successful);
                    collectorEmitter.onNext(dataModel);
                    // Completes and clears the field only if it still holds the captured emitter;
                    // an emitter that startTest has put in its place meanwhile stays open for its
                    // own reply.
                    if (emitter == collectorEmitter) {
                        collectorEmitter.onComplete();
                        emitter = null;
                    }
                }
            }
        }
    }

    /**
     * Subscribes this instance to WebSocketDataEvent, so every message on the main socket goes to
     * onWebSocketMessage; the unregister call runs before the handler is registered.
     */
    public DefaultVHGDpfControllerImpl() {
        WebSocketDataEvent dataEvent = WebSocketDataEvent.get();
        dataEvent.unregister(this);
        dataEvent.register(this, this::onWebSocketMessage);
    }

    @Override
    public ControllerDelegate getDelegate() {
        return null;
    }

}
