/*
 * Serves the assistant screen's data model: each method returns a DataModelObservable whose
 * emitter receives the model from $model(). loadDeviceInfo reads the stored target ECU info from
 * PreferenceSettings, converts it to a DeviceInfoEntity and puts it on the model before emitting.
 * updateStatus records a conversation status code on the local model and also sends it to the
 * remote side, emitting only when the remote reply succeeds. initDataModel returns the base data
 * model, and request emits the current model unchanged.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.sdk.knife.annotation.Controller;

@Controller(name = "assistantController")
@RequiresDataModel(AssistantDataModel.class)
public class DefaultAssistantControllerImpl extends DefaultController<AssistantDataModel> implements RmiAssistantController {

    @Override
    public DataModelObservable<AssistantDataModel> initDataModel() {
        return super.getDataModel();
    }

    @Override
    public DataModelObservable<AssistantDataModel> loadDeviceInfo() {
        return DataModelObservable.put(emitter->{
            // The stored target is read as a DiagnoseEcuInfoCompat and converted, so the model
            // holds a DeviceInfoEntity rather than the raw ECU record.
            DiagnoseEcuInfoCompat targetInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
            DeviceInfoEntity deviceInfo = DiagnoseEcuInfoCompatConverter.convertToDeviceInfo(targetInfo);

            AssistantDataModel dataModel = $model();
            dataModel.setDeviceInfo(deviceInfo);

            emitter.onNext($model());
        });
    }

    @Override
    public DataModelObservable<AssistantDataModel> request(String workOrderCode, String taskCode) {
        return DataModelObservable.put(emitter->{
            emitter.onNext($model());
        });
    }

    @Override
    public DataModelObservable<AssistantDataModel> updateStatus(ConversationCode code) {
        return DataModelObservable.put(emitter->{
            AssistantDataModel dataModel = $model();
            // The local model takes the new status before anything is sent, and nothing here
            // reverts it, so it keeps the code even if the remote send fails.
            dataModel.setStatus(code.getCode());

            // A fresh AssistantDataModel with only the status set is what goes into the remote
            // message, so the local model's other fields are not sent.
            AssistantDataModel message = new AssistantDataModel();
            message.setStatus(code.getCode());

            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new AssistantControllerHandler.Methods.UpdateStatusMethod(message)).get();
            remoteMessage.setNeedCallback(false);

            ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage, new ResponseMessageCallback(emitter){
                @Override
                public void onSuccessMessage(RemoteMessage remoteMessage) {
                    // No other path in this method calls onNext; what happens on a failed reply is
                    // left to ResponseMessageCallback, which also receives the emitter.
                    $model().setSuccessful(true);
                    emitter.onNext($model());
                }
            });
        });
    }
}
