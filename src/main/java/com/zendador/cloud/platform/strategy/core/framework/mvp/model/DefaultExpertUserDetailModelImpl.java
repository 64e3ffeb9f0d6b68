/*
 * Serves an expert-user detail screen by turning each request into a remote controller call and
 * passing an ExpertUserDataModel to the caller's consumer. User lookup and seating queries go
 * through the injected expert-user controller. Transfer, invite and host replacement each fetch
 * their own task controller by name at call time. Those three store the controller's answer in
 * this model's data model through setResult and deliver that shared instance, so state carries
 * across calls.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiExpertUserController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskInviteController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskReplaceHostController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskTransferController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultExpertUserDetailFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class DefaultExpertUserDetailModelImpl extends DefaultModel<ExpertUserDataModel>
        implements IDefaultExpertUserDetailFunction.Model
{
    /**
     * Filled in by the knife injection annotation under the name expertUserController, and
     * returned by getController for the user lookup and seating queries.
     */
    @ControllerInject(name = "expertUserController")
    protected RmiExpertUserController controller;

    public DefaultExpertUserDetailModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiExpertUserController getController() {
        return controller;
    }

    @Override
    public ExpertUserDataModel initDataModel() {
        // Hands back the inherited data model rather than building a new one, so the later
        // getDataModel calls in this class work on the same instance.
        return super.getDataModel();
    }

    @Override
    public void loadUser(String clientId, ExecuteConsumer<ExpertUserDataModel> consumer) {
        getController().queryUser(clientId)
                .execute(dataModel->{
                    // A null selected item means the id gave no usable user. The failure flag,
                    // alert message type and invalid-user text are then recorded on this model's
                    // shared data model. In both branches the controller result itself is passed
                    // on.
                    if(dataModel.getSelectedItem() == null){
                        getDataModel().setSuccessful(false);
                        getDataModel().setMessage(getContext().getString(R.string.user_expert_tips_user_invalid));
                        getDataModel().setMessageType(DataModel.MessageType.Alert);
                        consumer.accept(dataModel);
                    }
                    else{
                        consumer.accept(dataModel);
                    }
                });
    }

    @Override
    public void queryUserSeating(ExecuteConsumer<ExpertUserDataModel> consumer) {
        // Needs a selected item on the shared data model. If there is none, getSelectedItem
        // returns null and this line throws NullPointerException before any request is made.
        String userName = getDataModel().getSelectedItem().getUserName();
        getController().queryUserSeating(userName).execute(consumer);
    }

    @Override
    public void transferRemote(ExpertUserEntity item, ExecuteConsumer<ExpertUserDataModel> consumer) {
        // Resolved by name through the wrapper on each call rather than held in a field.
        RmiTaskTransferController controller = ControllerSupportWrapper.getController("taskTransferController");
        controller.transfer(item)
                .execute(dataModel->{
                    // The controller's answer becomes the result of the shared data model, and the
                    // consumer receives that shared model, not the raw answer. Invite and host
                    // replacement below follow the same pattern.
                    ExpertUserDataModel cloneDataModel = getDataModel();
                    cloneDataModel.setResult(dataModel);
                    consumer.accept(cloneDataModel);
                });
    }

    @Override
    public void inviteRemote(ExpertUserEntity item, ExecuteConsumer<ExpertUserDataModel> consumer) {
        RmiTaskInviteController controller = ControllerSupportWrapper.getController("taskInviteController");
        controller.invite(item)
                .execute(dataModel->{
                    ExpertUserDataModel cloneDataModel = getDataModel();
                    cloneDataModel.setResult(dataModel);
                    consumer.accept(cloneDataModel);
                });
    }

    @Override
    public void replaceHost(ExpertUserEntity item, ExecuteConsumer<ExpertUserDataModel> consumer) {
        RmiTaskReplaceHostController controller = ControllerSupportWrapper.getController("taskReplaceHostController");
        controller.replaceHost(item)
                .execute(dataModel->{
                    ExpertUserDataModel cloneDataModel = getDataModel();
                    cloneDataModel.setResult(dataModel);
                    consumer.accept(cloneDataModel);
                });
    }
}
