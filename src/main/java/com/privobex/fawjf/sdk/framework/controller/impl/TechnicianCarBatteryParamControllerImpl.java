/*
 * Reads parameter info from the car box and keeps the entries whose classify text contains the
 * requested classify. It copies them into the test template's selected item list and starts the
 * curve chart test over them. startRead first resets this controller's model, then reads. The
 * result of the read, or the later test updates, flows out through the observable.
 * RemoteConversationFunc also sends each emitted model, in a reduced form, as a remote message
 * tagged with this controller's name; stopRead sends its result the same way.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractCurveChartTestControllerImpl;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.framework.controller.CarBatteryParamController;
import com.privobex.fawjf.sdk.framework.controller.CarBatteryParamControllerHandler;
import com.privobex.fawjf.sdk.framework.datamodel.ParamDataModel;
import com.privobex.fawjf.sdk.framework.mvp.function.ICarBatteryParamFunction;

import java.util.List;

@RequiresDataModel(ParamDataModel.class)
public class TechnicianCarBatteryParamControllerImpl extends AbstractCurveChartTestControllerImpl<ParamDataModel> implements CarBatteryParamController {

    @Override
    public String getControllerName() {
        // This name is attached to every outgoing remote message through withController, so
        // changing it changes how the receiving side identifies this controller.
        return "carBatteryParamController";
    }

    @Override
    public ControllerDelegate getDelegate() {
        // No delegate is supplied, so results leave this controller through the returned
        // observables and the remote messages.
        return null;
    }

    @Override
    public DataModelObservable<ParamDataModel> startRead(String classify) {
        // The classify is stored and the old items are cleared before reading, so a failed read
        // emits the model with no stale items from an earlier run.
        $model().setClassify(classify).setParameterItems(null);
        return DataModelObservable.<ParamDataModel>put(emitter -> {
            $carbox().getParameterTestAction()
                    .readParameterInfo()
                    .execute(new DefaultCarBoxResultConsumer<ParameterInfoJsonResult>(emitter) {
                        @Override
                        public void accept(ParameterInfoJsonResult result) {
                            ParamDataModel model = $model();
                            // On a failed read, the base consumer's failure handling runs, then
                            // the model with its cleared items is emitted and the stream is
                            // completed.
                            if (!result.enOK) {
                                super.onFailure(result);
                                emitter.onNext(model);
                                emitter.onComplete();
                                return;
                            }

                            List<ParameterInfoEntity> infos = result.infos;
                            TestTemplateDataModel templateModel = getTestTemplateController().$model();
                            List<ParameterItemModel> selectedParamItems = templateModel.getSelectedParamItems();

                            selectedParamItems.clear();
                            if (infos != null && infos.size() > 0) {
                                String classify = model.getClassify();
                                GsonConvertFactory factory = GsonConvertFactory.getInstance();
                                for (ParameterInfoEntity info : infos) {
                                    if (info.classify == null) {
                                        continue;
                                    }
                                    // This is a substring match, not an equality check: an entry
                                    // whose classify is "A,B" is kept for a requested classify of
                                    // "A". Entries with a null classify are skipped on the line
                                    // above.
                                    if (info.classify.contains(classify)) {
                                        // A JSON round trip converts the protocol entity into a
                                        // ParameterItemModel by matching field names, giving a new
                                        // object per entry.
                                        ParameterItemModel paramItem = factory.fromJson(factory.toJson(info), ParameterItemModel.class);
                                        paramItem.buildDisplayName();
                                        selectedParamItems.add(paramItem);
                                    }
                                }
                            }
                            model.setParameterItems(selectedParamItems);

                            // With no matching entries, no test is started. The model carries an
                            // alert naming the component: "蓄电池" when the classify equals the
                            // BATTERY_PARAM type, and "发动机" for any other value.
                            if (selectedParamItems.size() == 0) {
                                // 当前车型未配置该组件，不支持检测
                                String classifyName = ICarBatteryParamFunction.Classify.BATTERY_PARAM.getType().equals(classify) ? "蓄电池" : "发动机";
                                model.setMessage(getContext().getString(R.string.detection_unsupported_tips, classifyName));
                                model.setMessageAlert(true);
                                model.setSuccessful(false);

                                emitter.onNext(model);
                                return;
                            }

                            // Each update from the curve chart test for the selected items is
                            // pushed straight to the emitter.
                            start(selectedParamItems)
                                    .execute((ExecuteConsumer<ParamDataModel>) emitter::onNext);
                        }
                    });
        }).transform(new RemoteConversationFunc<ParamDataModel>() {
            @Override
            protected void apply(ParamDataModel input) {
                // The message carries a fresh model holding only the items, classify and
                // recording, with the full input attached as its result.
                ParamDataModel transport = new ParamDataModel();
                transport
                        .setParameterItems(input.getParameterItems())
                        .setClassify(input.getClassify())
                        .setRecording(input.getRecording());
                transport.setResult(input);
                accept(transport);
            }

            @Override
            protected void accept(ParamDataModel dataModel) {
                // Wraps the model in a StartReadMethod tagged with the controller name and sends
                // it over the remote conversation.
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new CarBatteryParamControllerHandler.Methods.StartReadMethod(dataModel))
                        .withController(TechnicianCarBatteryParamControllerImpl.this.getControllerName())
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }
        });
    }

    @Override
    public ParameterMonitorType getParameterMonitorType() {
        return ParameterMonitorType.GeneralMonitoring;
    }


    @Override
    public DataModelObservable<ParamDataModel> stopRead() {
        // Stops the running test. The outgoing stop message carries only the recording, with the
        // full stop result attached.
        return stop().transform(new RemoteConversationFunc<ParamDataModel>() {
            @Override
            protected void apply(ParamDataModel input) {
                ParamDataModel transport = new ParamDataModel();
                transport
                        .setRecording(input.getRecording());

                transport.setResult(input);
                accept(transport);
            }

            @Override
            protected void accept(ParamDataModel dataModel) {
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new CarBatteryParamControllerHandler.Methods.StopReadMethod(dataModel))
                        .withController(TechnicianCarBatteryParamControllerImpl.this.getControllerName())
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }
        });
    }
}
