/*
 * Sends router forward and finish requests over the remote conversation and reports them through
 * the router data model. Each method stores the router name on the shared model, wraps the model
 * in a handler method object, builds a RemoteMessage from it and sends it with a callback. The
 * model is emitted, marked successful, only when a reply message arrives. Other outcomes are left
 * to DefaultMessageCallback, which is given the same emitter.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRouterController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(RouterDataModel.class)
@Controller(name = "routerController")
public class DefaultRouterControllerImpl
        extends AbstractController<RouterDataModel>
        implements RmiRouterController {

    @Override
    public DataModelObservable<RouterDataModel> forward(String routerName) {
        return DataModelObservable.put(emitter -> {
            RouterDataModel dataModel = $model();
            // The name must be set before the method object is built, because the message is
            // created from this model.
            dataModel.setRouterName(routerName);
            RemoteMessage message = ConversationFactory
                    .RemoteMessageGenerator.create(new RouterControllerHandler.Methods.ForwardMethod(dataModel)).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get()
                    .send(message, new DefaultMessageCallback(emitter) {
                        @Override
                        public void onMessage(RemoteMessage message) {
                            // The reply's content is not inspected; any reply message counts as
                            // success.
                            RouterDataModel dataModel = $model();
                            dataModel.setSuccessful(true);
                            emitter.onNext(dataModel);
                        }
                    });
        });
    }

    @Override
    public DataModelObservable<RouterDataModel> finish(String routerName) {
        return DataModelObservable.put(emitter -> {
            RouterDataModel dataModel = $model();
            // Same sequence as forward, but the model is wrapped in FinishMethod, so the remote
            // side gets a finish call for this router name.
            dataModel.setRouterName(routerName);
            RemoteMessage message = ConversationFactory
                    .RemoteMessageGenerator.create(new RouterControllerHandler.Methods.FinishMethod(dataModel)).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get()
                    .send(message, new DefaultMessageCallback(emitter) {
                        @Override
                        public void onMessage(RemoteMessage message) {
                            // As in forward, any reply marks the shared model successful without
                            // reading the message.
                            RouterDataModel dataModel = $model();
                            dataModel.setSuccessful(true);
                            emitter.onNext(dataModel);
                        }
                    });
        });
    }
}
