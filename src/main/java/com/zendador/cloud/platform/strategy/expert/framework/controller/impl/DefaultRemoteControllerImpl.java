/*
 * Runs a remote assistance session for the expert side. It builds the session model from the
 * current user info, the remote-call flag and a task code. It turns accept, finish and cancel
 * requests into calls on other controllers and copies their results into this model before
 * emitting it. Those controllers are looked up by name on first use and cached. requestRemote,
 * refuseRemote, transferRemote and hangupRemote only re-emit the current model. acceptRemote also
 * switches the shared RemoteAgency into remote mode once the assistant reports success.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRemoteController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRouterController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskCancelController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskFinishController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

@RequiresDataModel(RemoteDataModel.class)
@Controller(name = "remoteController")
public class DefaultRemoteControllerImpl
        extends AbstractController<RemoteDataModel>
        implements RmiRemoteController {

    /**
     * Each of these stays null until its getter first runs. volatile makes a stored reference
     * visible to other threads.
     */
    protected volatile RmiAssistantController assistantController;
    protected volatile RmiRouterController routerController;
    protected volatile RmiTaskCancelController taskCancelController;
    protected volatile RmiTaskFinishController taskFinishController;

    @Override
    public DataModelObservable<RemoteDataModel> initDataModel() {
        return DataModelObservable.put(emitter -> {
            // A fresh model is created on every initDataModel call rather than reusing $model().
            RemoteDataModel model = createModel();
            UserInfoDataModel userInfoDataModel = getUserInfoController().$model();

            // The current user is requested as an ExpertUserEntity, while the remote user info is
            // copied as given.
            model.setUserInfo(userInfoDataModel.obtainCurrentUserInfo(ExpertUserEntity.class));
            model.setRemoteUserInfo(userInfoDataModel.getRemoteUserInfo());
            model.setRemoteCall(RemoteAgency.getInstance().isRemoteCall());
            // The task code is read only here, so a later change in TaskCodeManager shows in the
            // model only after initDataModel runs again.
            model.setWorkOrderCode(TaskCodeManager.getInstance().obtainTaskCode());
            emitter.onNext(model);
        });
    }

    public RmiAssistantController getAssistantController() {
        // The lookup is by the registered controller name. The cast throws ClassCastException if
        // that name is bound to a controller of another type.
        if(this.assistantController == null ){
            this.assistantController = (RmiAssistantController) ControllerSupportWrapper.getController("assistantController");
        }
        return assistantController;
    }

    public RmiTaskCancelController getTaskCancelController() {
        if(this.taskCancelController == null ){
            this.taskCancelController = (RmiTaskCancelController) ControllerSupportWrapper.getController("taskCancelController");
        }
        return this.taskCancelController;
    }

    public RmiTaskFinishController getTaskFinishController() {
        if(this.taskFinishController == null ){
            this.taskFinishController = (RmiTaskFinishController) ControllerSupportWrapper.getController("taskFinishController");
        }
        return this.taskFinishController;
    }

    @Override
    public RmiRouterController getRouterController() {
        if(this.routerController == null ){
            this.routerController = (RmiRouterController) ControllerSupportWrapper.getController("routerController");
        }
        return this.routerController;
    }

    @Override
    public DataModelObservable<RemoteDataModel> requestRemote() {
        return DataModelObservable.put(emitter -> {
            emitter.onNext($model());
        });
    }

    @Override
    public DataModelObservable<RemoteDataModel> acceptRemote() {
        // Nothing is emitted until the assistant's updateStatus call completes. The model is then
        // emitted on success and on failure alike, with the assistant's model stored as its result
        // so subscribers can check the outcome.
        return DataModelObservable.put(emitter ->
                getAssistantController().updateStatus(ConversationCode.TASK_STATUS_HANDING)
                        .execute((ExecuteConsumer<AssistantDataModel>) dataModel -> {
                            if (dataModel.isSuccessful()) {
                                // Remote mode is switched on only after the assistant confirms the
                                // status change.
                                RemoteAgency.getInstance().setRemoteMode(true);
                            }
                            $model().setResult(dataModel);
                            emitter.onNext($model());
                        }));
    }

    @Override
    public DataModelObservable<RemoteDataModel> refuseRemote() {
        return DataModelObservable.put(emitter -> {
            emitter.onNext($model());
        });
    }

    @Override
    public DataModelObservable<RemoteDataModel> transferRemote() {
        return DataModelObservable.put(emitter -> {
            emitter.onNext($model());
        });
    }

    @Override
    public DataModelObservable<RemoteDataModel> hangupRemote() {
        return DataModelObservable.put(emitter -> {
            emitter.onNext($model());
        });
    }

    @Override
    public DataModelObservable<RemoteDataModel> finishTask() {
        return DataModelObservable.put(emitter -> {
            // An empty finish message is sent. The task finish controller's single-argument finish
            // fills in the task code from the current remote conversation.
            TaskFinishMsg finishMsg = new TaskFinishMsg();
            getTaskFinishController().finish(finishMsg).execute((ExecuteConsumer<TaskInfoDataModel>) dataModel -> {
                // The finish result replaces this model's result before the model is emitted, so
                // subscribers read the outcome from it.
                $model().setResult(dataModel);
                emitter.onNext($model());
            });
        });
    }

    @Override
    public DataModelObservable<RemoteDataModel> cancelTask(String reason) {
        return DataModelObservable.put(emitter ->
                getTaskCancelController().cancel(reason).execute((ExecuteConsumer<TaskInfoDataModel>) dataModel -> {
                    $model().setResult(dataModel);
                    emitter.onNext($model());
                }));
    }
}
