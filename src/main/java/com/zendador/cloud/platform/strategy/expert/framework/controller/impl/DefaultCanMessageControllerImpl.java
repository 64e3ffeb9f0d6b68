/*
 * Starts and stops repeated CAN message sending on the remote side. Each method builds a remote
 * method message, sends it over the remote conversation, and in the reply callback updates this
 * controller's model and emits it. The model's sending flag follows the reply's success for a
 * send, and a stop clears it before its request goes out.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanMessageControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanMessageController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

@Controller(name = "canMessageController")
@RequiresDataModel(CanMessageDataModel.class)
public class DefaultCanMessageControllerImpl
        extends DefaultController<CanMessageDataModel>
        implements RmiCanMessageController {

    /**
     * The intervals are passed on without change as timesInterval and frameInterval; sendTimes and
     * the message list go into the request as given.
     */
    @Override
    public DataModelObservable<CanMessageDataModel> sendCanMessage(int sendTimes, int timeInterval, int frameTimeInterval, List<CanMessageInfoEntity> infos) {
        return DataModelObservable.put(emitter -> {
            CanBusMsg.SendCanMessage methodParam = new CanBusMsg.SendCanMessage();
            methodParam.messages = infos;
            methodParam.sendTimes = sendTimes;
            methodParam.timesInterval = timeInterval;
            methodParam.frameInterval = frameTimeInterval;

            RemoteMessage request =
                    ConversationFactory.RemoteMessageGenerator
                            .create(new CanMessageControllerHandler.Methods.SendCanMessageMethod(methodParam))
                            .get();

            ConversationFactory.ConversationGenerator.obtainRemote().get().send(request,
                    this.new ModelMessageCallback(emitter) {
                        @Override
                        protected void onResponse(CanMessageDataModel response) {
                            // The sending flag shows only whether the remote side accepted the
                            // request, and the reply is shown as a Toast.
                            DefaultCanMessageControllerImpl.this.$model().setSending(response.isSuccessful());
                            DefaultCanMessageControllerImpl.this.$model().setResult(response);
                            DefaultCanMessageControllerImpl.this.$model().setMessageType(DataModel.MessageType.Toast);
                            emitter.onNext(DefaultCanMessageControllerImpl.this.$model());
                        }
                    });
        });
    }

    @Override
    public DataModelObservable<CanMessageDataModel> stopSendCanMessage() {
        return DataModelObservable.put(emitter -> {
            // The flag is cleared when the stop is subscribed, before any reply, so the model
            // shows sending as stopped even if the stop request then fails.
            this.$model().setSending(false);

            RemoteMessage request =
                    ConversationFactory.RemoteMessageGenerator
                            .create(new CanMessageControllerHandler.Methods.StopSendingMethod())
                            .get();

            ConversationFactory.ConversationGenerator.obtainRemote().get().send(request,
                    this.new ModelMessageCallback(emitter) {
                        @Override
                        protected void onResponse(CanMessageDataModel response) {
                            // Unlike the send reply, this path does not set the sending flag or a
                            // message type; it only applies the reply through setResult and emits
                            // the model.
                            DefaultCanMessageControllerImpl.this.$model().setResult(response);
                            emitter.onNext(DefaultCanMessageControllerImpl.this.$model());
                        }
                    });
        });
    }
}
