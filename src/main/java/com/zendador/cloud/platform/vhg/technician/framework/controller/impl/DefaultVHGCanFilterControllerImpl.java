/*
 * Answers CAN filter activation requests with a toast saying the operation is not supported. The
 * resulting CanFilterDataModel is then forwarded through the remote conversation step with a
 * response expected.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanFilterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanFilterController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

@RequiresDataModel(CanFilterDataModel.class)
@Controller(name = "canFilterController")
public class DefaultVHGCanFilterControllerImpl extends VHGAbstractDetectionController<CanFilterDataModel> implements RmiCanFilterController {
    @Override
    public DataModelObservable<CanFilterDataModel> setActive(String activeData, boolean isActive) {
        return DataModelObservable
                .put(new ObservableOnSubscribe<CanFilterDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<CanFilterDataModel> emitter) throws Exception {
                        // Both arguments are ignored; the shared filter model gets the unsupported
                        // message and is marked successful, so the caller shows a toast rather
                        // than an error.
                        CanFilterDataModel dataModel = $model();

                        dataModel.setMessage(getContext().getString(R.string.the_operation_is_not_supported));
                        dataModel.setSuccessful(true);
                        dataModel.setMessageType(DataModel.MessageType.Toast);

                        emitter.onNext(dataModel);
                    }
                })
                .transform(new RemoteConversationFunc<CanFilterDataModel>() {
                    @Override
                    protected void accept(CanFilterDataModel dataModel) {
                        // The filter model is wrapped as the result of a plain DataModel before
                        // sending, and the message asks for a response.
                        DataModel inModel = new DataModel();
                        inModel.setResult(dataModel);
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new CanFilterControllerHandler.Methods.SetActiveMethod(inModel)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }
}
