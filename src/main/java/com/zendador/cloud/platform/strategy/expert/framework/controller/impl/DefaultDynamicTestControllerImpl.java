/*
 * Drives a dynamic test on a remote device. start, stop and recording extend the parent's
 * curve-chart flows and pass their results to the delegate held in delete. The other operations
 * build a request model, wrap it in a RemoteMessage and send it over the remote Conversation. Each
 * reply arrives in a ModelMessageCallback, whose onResponse copies the fields it needs onto the
 * model returned by $model() and emits that model, keeping the raw reply as its result.
 * changeTestTerm and setting send nothing in remote meeting mode and just report success.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultDynamicTestControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Controller(name = "dynamicTestController")
@RequiresDataModel(DynamicTestDataModel.class)
@RequiresRoleModule(power = PowerType.DynamicTest)
public class DefaultDynamicTestControllerImpl extends AbstractCurveChartTestControllerImpl<DynamicTestDataModel>
        implements RmiDynamicTestController {
    /**
     * Delegate built with this controller. start, stop and recording forward their outcomes to it,
     * and getDelegate hands it out to callers.
     */
    protected DefaultDynamicTestControllerDelegate delete = new DefaultDynamicTestControllerDelegate(this);

    @Override
    public ParameterMonitorType getParameterMonitorType() {
        return ParameterMonitorType.DynamicTesting;
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> start() {
        // Unwraps the parent's start stream with get() and wraps it again after adding a side
        // effect, so subscribers still receive every model the parent emits.
        return DataModelObservable.put(
                super.start().get()
                        .doOnNext(dataModel -> {
                            // Only a successful start reaches the delegate. A failed start still
                            // reaches the subscriber but leaves the delegate untouched.
                            if (dataModel.isSuccessful()) {
                                delete.acceptStart($model());
                            }
                        })
        );
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> stop() {
        // The stop result passes through SupportDataModelFunc, whose accept hook tells the
        // delegate the test has stopped; the model argument is not used.
        return super.stop()
                .transform(new SupportDataModelFunc<DynamicTestDataModel>() {
                    @Override
                    protected void accept(DynamicTestDataModel model) {
                        delete.acceptStop();
                    }
                });
    }

    @Override
    public DataModelObservable<ParameterMonitorDataModel> recording() {
        // Follows the same pattern as stop, but here the recorded parameter-monitor model itself
        // is handed to the delegate.
        return super.recording()
                .transform(new SupportDataModelFunc<ParameterMonitorDataModel>() {
                    @Override
                    protected void accept(ParameterMonitorDataModel model) {
                        delete.acceptRecording(model);
                    }
                });
    }

    @Override
    public ControllerDelegate getDelegate() {
        return this.delete;
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> readTestInfos() {
        return DataModelObservable.put(emitter -> {
            // Builds a ReadTestInfoMethod request with no payload; the reply carries the test info
            // list in its source.
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                    .create(new DynamicTestControllerHandler.Methods.ReadTestInfoMethod())
                    .get();
            ConversationFactory.ConversationGenerator
                    .obtainRemote()
                    .get()
                    .send(message, new ModelMessageCallback(emitter) {
                        @Override
                        protected void onResponse(DynamicTestDataModel model) {
                            // An unsuccessful reply turns on the message alert, so the failure is
                            // flagged before the reply is stored as the result.
                            model.setMessageAlert(!model.isSuccessful());

                            // Copies the info list and status onto the model from $model() and
                            // emits that model, not the reply.
                            DynamicTestDataModel newModel = $model();
                            newModel.setResult(model);
                            newModel.setInfos(model.getSource());
                            newModel.setStatus(model.getStatus());
                            emitter.onNext(newModel);
                        }
                    });
        });
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> changeTestTerm(Integer id) {
        return DataModelObservable.put(emitter -> {
            // In remote meeting mode no request is sent. The current model is marked successful
            // and emitted as it is, so the term on the device is left unchanged.
            if (RemoteAgency.getInstance().isRemoteMeetingMode()) {
                DynamicTestDataModel dataModel = $model();

                dataModel.setSuccessful(true);
                emitter.onNext(dataModel);
                return;
            }

            // A fresh model carries only the chosen term id, so the request holds nothing else
            // from the current state.
            DynamicTestDataModel datamodel = new DynamicTestDataModel();
            datamodel.setSelectedTestTermId(id);

            RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                    .create(new DynamicTestControllerHandler.Methods.ChangeTestTermMethod(datamodel))
                    .get();
            ConversationFactory.ConversationGenerator
                    .obtainRemote()
                    .get()
                    .send(message, new ModelMessageCallback(emitter) {
                        @Override
                        protected void onResponse(DynamicTestDataModel model) {
                            DynamicInfoEntity selectedTerm = model.getSelectedTerm();
                            DynamicInfoEntity dynamicInfoEntity = model.getDynamicInfoEntity();
                            model.setMessageAlert(!model.isSuccessful());

                            DynamicTestDataModel newModel = $model();
                            newModel.setStatus(model.getStatus());
                            newModel.setSelectedTerm(selectedTerm);
                            newModel.setSelectedTestTermId(model.getSelectedTestTermId());
                            // Falls back to the selected term when the reply has no separate
                            // dynamic info entity. For example, a reply with selectedTerm A and no
                            // dynamic info leaves A in both fields.
                            newModel.setDynamicInfoEntity(dynamicInfoEntity != null ? dynamicInfoEntity : selectedTerm);

                            newModel.setResult(model);
                            emitter.onNext(newModel);
                        }
                    });
        });
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> setting(DynamicInfoEntity entity) {
        return DataModelObservable.put(emitter -> {
            // Uses the same meeting-mode short cut as changeTestTerm.
            if (RemoteAgency.getInstance().isRemoteMeetingMode()) {
                DynamicTestDataModel dataModel = $model();

                dataModel.setSuccessful(true);
                emitter.onNext(dataModel);
                return;
            }

            // Flattens the entity's parameters into a sid-to-value map, so entity must be
            // non-null. A null or empty list sends an empty map, and when two parameters share a
            // sid the later one wins.
            Map<Integer, String> values = new HashMap<>();
            List<DynamicParameterInfoEntity> _parameters = entity.dynamicParameterInfos;

            if (null != _parameters && _parameters.size() > 0) {
                for (DynamicParameterInfoEntity _parameter : _parameters) {
                    values.put(_parameter.sid, _parameter.value);
                }
            }

            DynamicTestDataModel dataModel = new DynamicTestDataModel();
            dataModel.setValues(values);

            RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                    .create(new DynamicTestControllerHandler.Methods.SetAndRecordMethod(dataModel))
                    .get();
            // Unlike the other calls here, which pass no timeout, this one passes 600000 ms to
            // send.
            ConversationFactory.ConversationGenerator
                    .obtainRemote()
                    .get()
                    .send
                            (
                                    message,
                                    new ModelMessageCallback(emitter) {
                                        @Override
                                        protected void onResponse(DynamicTestDataModel model) {
                                            model.setMessageAlert(!model.isSuccessful());

                                            DynamicTestDataModel result = $model();
                                            // The emitted model keeps the entity the caller
                                            // passed, not anything echoed back, together with the
                                            // reply's status.
                                            result.setDynamicInfoEntity(entity);
                                            result.setStatus(model.getStatus());

                                            result.setResult(model);
                                            emitter.onNext(result);
                                        }
                                    },
                                    10 * 60 * 1000L//10分钟超时
                            );
        });
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> getNotification() {
        return DataModelObservable.put(emitter -> {
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                    .create(new DynamicTestControllerHandler.Methods.SendNotificationMethod(null))
                    .get();
            Conversation conversation = ConversationFactory.ConversationGenerator.obtainRemote().get();
            Log.i("NotificationLog", "getNotification ==> ");
            conversation.send(
                    message,
                    new ModelMessageCallback(emitter) {
                        @Override
                        protected void onResponse(DynamicTestDataModel model) {
                            DynamicTestDataModel result = $model();
                            result.setStatusCode(model.getStatusCode());
                            result.setProgress(model.getProgress());
                            result.setResult(model);
                            emitter.onNext(result);
                        }
                    });
        });
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> setNotificationCallback(int action, String args, boolean isDismissNotification) {
        return DataModelObservable.put(
                emitter -> {
                    // The request is a fresh model holding only the action, the input text and the
                    // dismiss flag.
                    DynamicTestDataModel data = new DynamicTestDataModel();
                    data.setDismissNotification(isDismissNotification);
                    data.setAction(action);
                    data.setInput(args);
                    // Logs the full request as JSON under the NotificationLog tag before it is
                    // sent.
                    Log.i("NotificationLog", "setNotificationCallback ==> " + GsonConvertFactory.getInstance().toJson(data));
                    RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                            .create(new DynamicTestControllerHandler.Methods.SendNotificationCallbackMethod(data))
                            .get();
                    ConversationFactory.ConversationGenerator.obtainRemote().get().send(
                            message,
                            new ModelMessageCallback(emitter) {
                                @Override
                                protected void onResponse(DynamicTestDataModel model) {
                                    DynamicTestDataModel result = $model();
                                    result.setStatusCode(model.getStatusCode());
                                    // The emitted dismiss flag is the one the device answers with,
                                    // not the one that was requested.
                                    result.setDismissNotification(model.isDismissNotification());
                                    result.setResult(model);
                                    emitter.onNext(result);
                                }
                            });
                });
    }
}
