/*
 * Routes navigation requests through the remote conversation channel. forward and finish each fill
 * the shared RouterDataModel with the target router name and a success flag, emit it, and pass it
 * through a RemoteConversationFunc. That function's accept hook wraps the model in a handler
 * method object and sends it as a remote message that expects a response. The two methods differ
 * only in the handler method type, ForwardMethod versus FinishMethod.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRouterController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.sdk.knife.annotation.Controller;

@Controller(name = "routerController")
@RequiresDataModel(value = RouterDataModel.class)
public class DefaultRouterControllerImpl extends AbstractController<RouterDataModel> implements RmiRouterController {
    @Override
    public DataModelObservable<RouterDataModel> forward(String router) {
        return DataModelObservable.<RouterDataModel>put(emitter -> {
            // The router name and success flag are written on the model returned by $model(), and
            // that same model object is what gets emitted and later wrapped in the remote method.
            RouterDataModel dataModel = $model();
            dataModel.setRouterName(router);
            dataModel.setSuccessful(true);
            emitter.onNext(dataModel);
        }).transform(new RemoteConversationFunc<RouterDataModel>() {
            @Override protected void accept(RouterDataModel dataModel) {
                RouterControllerHandler.Methods.ForwardMethod method = new RouterControllerHandler.Methods.ForwardMethod(dataModel);
                // withResponse() marks the message as one that awaits a reply; it is then sent on
                // the remote conversation obtained on the next line.
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(method).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }

    @Override
    public DataModelObservable<RouterDataModel> finish(String router) {
        return DataModelObservable.<RouterDataModel>put(emitter -> {
            RouterDataModel dataModel = $model();
            dataModel.setRouterName(router);
            dataModel.setSuccessful(true);
            emitter.onNext(dataModel);
        }).transform(new RemoteConversationFunc<RouterDataModel>() {
            // Same steps as forward's accept, except that a FinishMethod is built, so the remote
            // side receives a finish request for the router name set above.
            @Override protected void accept(RouterDataModel dataModel) {
                RouterControllerHandler.Methods.FinishMethod method = new RouterControllerHandler.Methods.FinishMethod(dataModel);
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(method).withResponse().get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }

}
