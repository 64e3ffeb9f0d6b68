/*
 * Drives car battery parameter reading on the expert side without reading anything itself.
 * startRead and stopRead each build a CarBatteryParamControllerHandler method, address it with
 * getControllerName and send it over the remote conversation. Replies arrive through
 * ModelMessageCallback, whose onResponse copies the relevant fields from the received model into
 * the shared ParamDataModel, sets that received model as the result and emits the shared model.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.AbstractCurveChartTestControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.CarBatteryParamController;
import com.privobex.fawjf.sdk.framework.controller.CarBatteryParamControllerHandler;
import com.privobex.fawjf.sdk.framework.datamodel.ParamDataModel;

@RequiresDataModel(ParamDataModel.class)
public class ExpertCarBatteryParamControllerImpl extends AbstractCurveChartTestControllerImpl<ParamDataModel>
        implements CarBatteryParamController {
    @Override
    public ParameterMonitorType getParameterMonitorType() {
        return ParameterMonitorType.GeneralMonitoring;
    }

    @Override
    public DataModelObservable<ParamDataModel> startRead(String version) {
        return DataModelObservable.put(emitter -> {
            // A fresh model carries only the version, as its classify value, so the shared local
            // model is not placed in the outgoing message.
            ParamDataModel paramDataModel = new ParamDataModel().setClassify(version);

            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                    .create(new CarBatteryParamControllerHandler.Methods.StartReadMethod(paramDataModel))
                    .withController(getControllerName()).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage, new ModelMessageCallback(emitter) {
                @Override
                protected void onResponse(ParamDataModel dataModel) {
                    ParamDataModel model = $model();
                    // Parameter items, classify and recording state are copied field by field, and
                    // the whole received model is also stored as the result.
                    model.setParameterItems(dataModel.getParameterItems())
                            .setClassify(dataModel.getClassify())
                            .setRecording(dataModel.getRecording());
                    model.setResult(dataModel);
                    // Only onNext is called here; this method does not signal completion.
                    emitter.onNext(model);
                }
            });

        });
    }

    @Override
    public DataModelObservable<ParamDataModel> stopRead() {
        return DataModelObservable.put(emitter -> {

            // The stop message carries no model, and the reply updates only the recording state
            // and result. Parameter items and classify therefore stay as the last start reply left
            // them.
            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                    .create(new CarBatteryParamControllerHandler.Methods.StopReadMethod())
                    .withController(getControllerName()).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage, new ModelMessageCallback(emitter) {
                @Override
                protected void onResponse(ParamDataModel dataModel) {
                    ParamDataModel model = $model();
                    model.setRecording(dataModel.getRecording());
                    model.setResult(dataModel);
                    emitter.onNext(model);
                }
            });

        });
    }

    @Override
    public String getControllerName() {
        // Both startRead and stopRead address their messages with this name.
        return "carBatteryParamController";
    }

    @Override
    public ControllerDelegate getDelegate() {
        return null;
    }
}
