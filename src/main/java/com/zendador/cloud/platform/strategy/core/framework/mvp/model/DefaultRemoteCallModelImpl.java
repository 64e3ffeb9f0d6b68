/*
 * Drives a remote call session by forwarding request, accept, finish and cancel actions to the
 * injected remote controller and passing its RemoteDataModel straight to the consumer. Status
 * updates instead use an assistant controller fetched by name. Their result is stored in this
 * model's own data model before that shared instance is delivered.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRemoteController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultRemoteCallFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class DefaultRemoteCallModelImpl extends DefaultModel<RemoteDataModel>
        implements IDefaultRemoteCallFunction.Model
{
    /**
     * Injected under the name remoteController. The delegating methods reach it through
     * getController, except updateStatus, which uses a different controller.
     */
    @ControllerInject(name = "remoteController")
    protected RmiRemoteController controller;

    public DefaultRemoteCallModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiRemoteController getController() {
        return controller;
    }

    @Override
    public void requestRemote(ExecuteConsumer<RemoteDataModel> consumer) {
        getController().requestRemote().execute(consumer);
    }

    @Override
    public void acceptRemote(ExecuteConsumer<RemoteDataModel> consumer) {
        getController().acceptRemote().execute(consumer);
    }

    @Override
    public void transferRemote(ExecuteConsumer<RemoteDataModel> consumer) {

    }

    @Override
    public void refuseRemote(ExecuteConsumer<RemoteDataModel> consumer) {

    }

    @Override
    public void finishTask(ExecuteConsumer<RemoteDataModel> consumer) {
        getController().finishTask().execute(consumer);
    }

    @Override
    public void cancelTask(String reason, ExecuteConsumer<RemoteDataModel> consumer) {
        // The reason text is passed to the controller as given, with no null or empty check in
        // this method.
        getController().cancelTask(reason).execute(consumer);
    }

    @Override
    public void hangupRemote(ExecuteConsumer<RemoteDataModel> consumer) {

    }

    @Override
    public void updateStatus(ConversationCode conversationCode, ExecuteConsumer<RemoteDataModel> consumer) {
        // Resolved by name at call time and held in a local that shadows the injected controller
        // field, so getController is not involved here.
        RmiAssistantController controller = ControllerSupportWrapper.getController("assistantController");
        controller.updateStatus(conversationCode)
                .execute(dataModel->{
                    // The assistant answer is stored as the result of the shared data model, and
                    // the consumer gets that shared model rather than the raw answer.
                    getDataModel().setResult(dataModel);
                    consumer.accept(getDataModel());
                });
    }
}
