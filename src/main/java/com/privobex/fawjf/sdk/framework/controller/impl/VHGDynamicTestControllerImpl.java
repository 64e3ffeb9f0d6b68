/*
 * Sends a dynamic-test setting request over the web socket and finishes the resulting stream when
 * a web-socket reply arrives. The constructor subscribes onWebSocketMessage to WebSocketDataEvent.
 * setting() stores its emitter in the shared emitter field under a class-level lock and sends the
 * JSON request. The reply handler then takes that emitter, emits one result model, completes it
 * and clears the field. Each emitted model is passed on to the remote side as a
 * SetAndRecordMethod. It is then given the test template's selections and a new curve chart model,
 * and handed to the delegate.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import android.text.TextUtils;
import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CurveChartDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VhgResponseResult;
import com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGDynamicTestControllerImpl;
import com.zendador.cloud.platform.vhg.technician.framework.event.WebSocketDataEvent;
import com.zendador.cloud.platform.vhg.technician.tools.NotificationWebSocketHelper;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.cloud.platform.vhg.technician.tools.WebSocketHelper;
import com.privobex.fawjf.sdk.R;

import io.reactivex.ObservableEmitter;

import java.util.List;

public class VHGDynamicTestControllerImpl extends DefaultVHGDynamicTestControllerImpl {

    /**
     * Emitter of the request awaiting a reply. It is shared by setting() and onWebSocketMessage
     * and guarded by the lock on this class; null means no request is pending.
     */
    protected ObservableEmitter<DynamicTestDataModel> emitter;

    public VHGDynamicTestControllerImpl() {
        WebSocketDataEvent webSocketDataEvent = WebSocketDataEvent.get();
        // Unregistering first means this instance never ends up with two listeners on the event
        // source.
        webSocketDataEvent.unregister(this);
        webSocketDataEvent.register(this, this::onWebSocketMessage);
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> setting(DynamicInfoEntity savedDynamicInfoEntity) {
        return DataModelObservable.<DynamicTestDataModel>put(
                settingEmitter -> {
                    // This model is only used on the send-failure path below; a successful reply
                    // builds its own model in onWebSocketMessage.
                    DynamicTestDataModel result = $model();
                    WebSocketHelper webSocketHelper = WebSocketHelper.getInstance();
                    // The socket is only started when it is not connected, and the send below
                    // follows right away with no wait.
                    if (!webSocketHelper.isConnected()) webSocketHelper.start(getContext());

                    // The same cid starts the notification channel and goes into the request's
                    // "cid" parameter.
                    String cid = createNotificationCid();
                    NotificationWebSocketHelper.get().start(getContext(), cid);

                    // An earlier request still waiting is completed without a result, so only the
                    // newest emitter receives the next reply.
                    synchronized (VHGDynamicTestControllerImpl.class) {
                        if (emitter != null) emitter.onComplete();
                        emitter = settingEmitter;
                    }
                    // Values and names are joined in the same order, so position i in each string
                    // refers to the same parameter. For example, (A,1) and (B,2) give valueNames
                    // "A,B" and values "1,2". A null or empty parameter list sends empty strings.
                    StringBuilder valuesBuilder = new StringBuilder();
                    StringBuilder valueNamesBuilder = new StringBuilder();
                    List<DynamicParameterInfoEntity> dynamicParameterInfos = savedDynamicInfoEntity.dynamicParameterInfos;
                    if (dynamicParameterInfos != null)
                        for (DynamicParameterInfoEntity dynamicParameterInfo : dynamicParameterInfos) {
                            if (valuesBuilder.length() > 0) valuesBuilder.append(",");
                            valuesBuilder.append(dynamicParameterInfo.value);
                            if (valueNamesBuilder.length() > 0) valueNamesBuilder.append(",");
                            valueNamesBuilder.append(dynamicParameterInfo.name);
                        }

                    VHGCacheManager vhgCacheManager = VHGCacheManager.getInstance();
                    // A false return from sendMessage is handled as a network error.
                    boolean sent = webSocketHelper.sendMessage(
                            GsonHelper.toJson(ParameterBuilder.create()
                                    .addParam("pid", vhgCacheManager.getPid())
                                    .addParam("mcode", vhgCacheManager.getMcode())
                                    .addParam("diagnoseRecordId", vhgCacheManager.getDiagnoseRecordId())
                                    .addParam("terminalType", vhgCacheManager.getTerminalType())
                                    .addParam("oppType", "setDynamicTest")
                                    .addParam("cid", cid)
                                    .addParam("testSid", savedDynamicInfoEntity.sid)
                                    .addParam("testSname", savedDynamicInfoEntity.name)
                                    .addParam("valueNames", valueNamesBuilder)
                                    .addParam("values", valuesBuilder)
                                    .addParam("testCondition", savedDynamicInfoEntity.testConditions)
                                    .addParam("testBuzhou", savedDynamicInfoEntity.testProcedures)
                                    .addParam("testTarget", savedDynamicInfoEntity.testPurpose)
                                    .build())
                    );
                    // On failure the notification channel is stopped, a failed model with an alert
                    // is emitted and the stream is completed at once. The field is cleared so a
                    // later message is not delivered to a finished emitter.
                    if (!sent) {
                        NotificationWebSocketHelper.get().stop();
                        result.setMessage(getContext().getString(R.string.server_code_message_network_error));
                        result.setMessageAlert(true);
                        result.setSuccessful(false);
                        synchronized (VHGDynamicTestControllerImpl.class) {
                            settingEmitter.onNext(result);
                            settingEmitter.onComplete();
                            emitter = null;
                        }
                    }
                }
        ).transform(new RemoteConversationFunc<DynamicTestDataModel>() {

            // Forwards each emitted model to the remote side as a SetAndRecordMethod, with a
            // response requested.
            @Override
            protected void accept(DynamicTestDataModel dataModel) {
                ConversationFactory.ConversationGenerator.obtainRemote().get()
                        .send(ConversationFactory.RemoteMessageGenerator
                                .create(new DynamicTestControllerHandler.Methods.SetAndRecordMethod(dataModel))
                                .withResponse()
                                .get());
            }
        }).transform(new SupportDataModelFunc<DynamicTestDataModel>() {

            @Override
            protected void accept(DynamicTestDataModel dataModel) {
                // Binds the model to the display: its dynamic info becomes the selected term, and
                // the current test template model is attached.
                dataModel.setSelectedTerm(dataModel.getDynamicInfoEntity());
                TestTemplateDataModel testTemplateDataModel = getTestTemplateController().$model();
                dataModel.setTestTemplateModel(testTemplateDataModel);

                // Every selected parameter is marked name-selected. It is also marked
                // report-selected when an equal item is among the selected curve items. For
                // example, parameters {A,B} with curves {B} leave both name-selected and only B
                // report-selected. Nothing is marked when the parameter list is null or empty.
                List<ParameterItemModel> selectedParamItems = testTemplateDataModel.getSelectedParamItems();
                if (null != selectedParamItems && selectedParamItems.size() > 0) {
                    List<ParameterItemModel> selectedCurveItems = testTemplateDataModel.getSelectedCurveItems();
                    boolean isContainsCurveItems = null != selectedCurveItems && selectedCurveItems.size() > 0;
                    for (ParameterItemModel selected : selectedParamItems) {
                        selected.setNameSelected(true);
                        if (isContainsCurveItems)
                            for (ParameterItemModel selected1 : selectedCurveItems) {
                                if (selected.equals(selected1)) {
                                    selected.setReportSelected(true);
                                    break;
                                }
                            }
                    }
                }

                // A fresh chart model is created on each emission and carries the same selected
                // parameter list, which may be null.
                CurveChartDataModel curveChartDataModel = new CurveChartDataModel();
                dataModel.setCurveChartModel(curveChartDataModel);
                curveChartDataModel.setSelectedItems(selectedParamItems);
                delegate.setting(dataModel);
            }
        });
    }

    /**
     * The unlocked null check is only a quick exit. It is repeated under the lock, because
     * setting() or an earlier message may clear the field in between.
     */
    protected void onWebSocketMessage(String message) {
        if (emitter == null)
            return;
        synchronized (VHGDynamicTestControllerImpl.class) {
            if (emitter == null)
                return;

            // A reply ends the wait, so the notification channel started in setting() is stopped.
            NotificationWebSocketHelper.get().stop();

            ObservableEmitter<DynamicTestDataModel> result = emitter;

            Log.d("NotificationLog", "setTest ==> " + message);
            VhgResponseResult responseResult = GsonHelper.fromJson(message, VhgResponseResult.class);

            // The reply gives the message text. A reply that fails to parse gives a parse-error
            // text. An empty server message falls back to a generic success or failure text, and
            // otherwise the server's message is used.
            DynamicTestDataModel dataModel = $model();
            dataModel.clearResult();
            boolean isSuccessful = false;
            String msg;
            if (responseResult == null) {
                msg = getContext().getString(R.string.server_code_message_parse_error);
            } else {
                isSuccessful = responseResult.isSuccessful();
                if (TextUtils.isEmpty(responseResult.getMsg()))
                    msg = getContext().getString(isSuccessful ? R.string.result_tips_successful : R.string.result_tips_failure);
                else msg = responseResult.getMsg();
            }
            // An alert is raised only on failure, and the same text serves as both message and
            // status.
            dataModel.setMessageAlert(!isSuccessful);
            dataModel.setSuccessful(isSuccessful);
            dataModel.setMessage(msg);
            dataModel.setStatus(msg);

            result.onNext(dataModel);
            // The field is compared again after onNext, so an emitter stored during emission is
            // neither completed nor cleared here.
            if (null != emitter && emitter == result) {
                result.onComplete();
                emitter = null;
            }
        }
    }
}
