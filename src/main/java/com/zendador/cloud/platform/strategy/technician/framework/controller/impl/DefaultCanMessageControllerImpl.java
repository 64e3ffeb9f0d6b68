/*
 * Sends or stops CAN messages through the car box's CAN bus action and reports the result through
 * the controller's data model. Each public method builds a DataModelObservable whose subscribe
 * step runs the car box call, with a DefaultCarBoxResultConsumer wrapping the emitter. A
 * RemoteConversationFunc transform then turns the model it receives into a remote request that
 * expects a response and sends it over a remote conversation. The sending flag on the model is
 * shared state: a successful send sets it, and a failed send or any stop clears it.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanSendInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanMessageControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanMessageController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * The annotation binds CanMessageDataModel as the model type, matching the generic argument given
 * to AbstractDetectionController.
 */
@RequiresDataModel(CanMessageDataModel.class)
@Controller(name = "canMessageController")
public class DefaultCanMessageControllerImpl
        extends AbstractDetectionController<CanMessageDataModel>
        implements RmiCanMessageController {

    /**
     * The four arguments go into the request unchanged, with no range or null checks, so zero,
     * negative or empty values reach the car box as given.
     */
    @Override
    public DataModelObservable<CanMessageDataModel> sendCanMessage(int sendTimes, int timeInterval, int frameTimeInterval, final List<CanMessageInfoEntity> infos) {
        return DataModelObservable
                .put(new ObservableOnSubscribe<CanMessageDataModel>() {
                    @Override
                    public void subscribe(final ObservableEmitter<CanMessageDataModel> emitter) throws Exception {
                        // The entity is built inside subscribe, so by the RxJava contract each
                        // subscription builds and sends its own request.
                        CanSendInfoEntity canSendInfoEntity = new CanSendInfoEntity();
                        canSendInfoEntity.sendTimes = sendTimes;
                        canSendInfoEntity.timeInterval = timeInterval;
                        canSendInfoEntity.frameTimeInterval = frameTimeInterval;
                        // The caller's list reference is stored directly, so changes to that list
                        // before the car box reads it would show in the request.
                        canSendInfoEntity.infos = infos;

                        $carbox()
                                .getCanBusAction()
                                .sendCanMessage(canSendInfoEntity)
                                .execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                                    @Override
                                    public void onSuccessful(JsonResult data) {
                                        // The base consumer, which holds the emitter, handles the
                                        // result before the model is changed here.
                                        super.onSuccessful(data);
                                        // The model is marked as sending only after the car box
                                        // reports success.
                                        $model().setSending(true);
                                    }

                                    @Override
                                    public void onFailure(JsonResult data) {
                                        // On failure the base consumer runs first; then the model
                                        // is marked not sending and its message type is set to
                                        // Toast.
                                        super.onFailure(data);
                                        $model().setSending(false);
                                        $model().setMessageType(DataModel.MessageType.Toast);
                                    }
                                });
                    }
                })
                .transform(new RemoteConversationFunc<CanMessageDataModel>(){

                    // withResponse means the remote request waits for a reply. A remote
                    // conversation is obtained on each call, not cached in the controller.
                    @Override
                    protected void accept(CanMessageDataModel canMessageDataModel) {
                        // The current model is passed as it is to the SendCanMessageMethod request.
                        RemoteMessage canMessageRequest = ConversationFactory.RemoteMessageGenerator
                                .create(new CanMessageControllerHandler.Methods.SendCanMessageMethod(canMessageDataModel))
                                .withResponse()
                                .get();

                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(canMessageRequest);
                    }
                });
    }

    /**
     * Takes no arguments; it stops whatever sending the car box is doing.
     */
    @Override
    public DataModelObservable<CanMessageDataModel> stopSendCanMessage() {
        return DataModelObservable
                .put(new ObservableOnSubscribe<CanMessageDataModel>() {
                    @Override
                    public void subscribe(final ObservableEmitter<CanMessageDataModel> emitter) throws Exception {
                        $carbox()
                                .getCanBusAction()
                                .stopSendCanMessage()
                                .execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                                    // Both overrides only delegate to the base consumer and leave
                                    // the model unchanged; the sending flag is cleared in the
                                    // transform step instead.
                                    @Override
                                    public void onSuccessful(JsonResult data) {
                                        super.onSuccessful(data);
                                    }

                                    @Override
                                    public void onFailure(JsonResult data) {
                                        super.onFailure(data);
                                    }
                                });
                    }
                })
                .transform(new RemoteConversationFunc<CanMessageDataModel>(){

                    @Override
                    protected void accept(CanMessageDataModel canMessageDataModel) {
                        // The flag is cleared before the request is built, so if the passed model
                        // is this controller's own model, the StopSendingMethod request carries
                        // sending as false.
                        $model().setSending(false);

                        RemoteMessage canMessageRequest = ConversationFactory.RemoteMessageGenerator
                                .create(new CanMessageControllerHandler.Methods.StopSendingMethod(canMessageDataModel))
                                .withResponse()
                                .get();

                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(canMessageRequest);
                    }
                });
    }
}
