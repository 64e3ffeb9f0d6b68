/*
 * Answers CAN message send and stop requests on the CanMessageDataModel with a toast saying the
 * operation is not supported, leaving the model in the not-sending state. Each call emits the
 * model from its source and then forwards it through a remote conversation step. There it is
 * wrapped as the result of a plain DataModel and sent with a response expected.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanMessageControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanMessageController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

@RequiresDataModel(CanMessageDataModel.class)
@Controller(name = "canMessageController")
public class DefaultVHGCanMessageControllerImpl extends VHGAbstractDetectionController<CanMessageDataModel> implements RmiCanMessageController {
    @Override
    public DataModelObservable<CanMessageDataModel> sendCanMessage(int sendTimes, int cycleTime, int delayTime, final List<CanMessageInfoEntity> data) {
        return DataModelObservable
                .put(new ObservableOnSubscribe<CanMessageDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<CanMessageDataModel> emitter) throws Exception {
                        // None of the send count, cycle time, delay or messages are used; sending
                        // is cleared first, so the screen does not show an active send after this
                        // unsupported request.
                        CanMessageDataModel dataModel = $model();
                        dataModel.setSending(false);
                        dataModel.setMessage(getContext().getString(R.string.the_operation_is_not_supported));
                        dataModel.setSuccessful(true);
                        dataModel.setMessageType(DataModel.MessageType.Toast);
                        emitter.onNext(dataModel);
                    }
                })
                .transform(new RemoteConversationFunc<CanMessageDataModel>() {
                    @Override
                    protected void accept(CanMessageDataModel dataModel) {
                        // SendCanMessageMethod carries this plain DataModel wrapper, not the
                        // message model itself.
                        DataModel inModel = new DataModel();
                        inModel.setResult(dataModel);

                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new CanMessageControllerHandler.Methods.SendCanMessageMethod(inModel)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    @Override
    public DataModelObservable<CanMessageDataModel> stopSendCanMessage() {
        return DataModelObservable
                .put(new ObservableOnSubscribe<CanMessageDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<CanMessageDataModel> emitter) throws Exception {
                        // Like send, stop only reports the unsupported message; it does not touch
                        // the sending flag at this point.
                        CanMessageDataModel dataModel = $model();
                        dataModel.setMessage(getContext().getString(R.string.the_operation_is_not_supported));
                        dataModel.setSuccessful(true);
                        dataModel.setMessageType(DataModel.MessageType.Toast);
                        emitter.onNext(dataModel);
                    }
                })
                .transform(new RemoteConversationFunc<CanMessageDataModel>() {
                    @Override
                    protected void accept(CanMessageDataModel dataModel) {

                        // The sending flag is cleared here instead, on the shared $model() rather
                        // than the passed model, before the stop message is built.
                        $model().setSending(false);

                        DataModel inModel = new DataModel();
                        inModel.setResult(dataModel);

                        // The stop message goes out with a response expected, like the send
                        // message.
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new CanMessageControllerHandler.Methods.StopSendingMethod(inModel)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }
}
