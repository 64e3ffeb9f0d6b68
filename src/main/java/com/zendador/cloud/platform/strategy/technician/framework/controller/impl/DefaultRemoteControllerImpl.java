/*
 * Manages the model of a remote-assistance session. Each public method returns a
 * DataModelObservable whose emitter publishes a RemoteDataModel. initDataModel fills a fresh model
 * from the user-info controller, the remote-call flag and the stored work order code.
 * requestRemote makes sure a work order code and an item code exist, then delegates to the
 * assistant controller; cancelTask delegates to the task-cancel controller. Accept, refuse,
 * transfer, hangup and finish re-emit the current model unchanged. Collaborating controllers are
 * looked up by name on first use and cached in volatile fields.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.tools.TaskCodeGenerator;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRemoteController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskCancelController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskFinishController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

@RequiresDataModel(RemoteDataModel.class)
@Controller(name = "remoteController")
public class DefaultRemoteControllerImpl
        extends AbstractController<RemoteDataModel>
        implements RmiRemoteController {

    /**
     * Cached collaborators, filled on first use by the getters below. They are volatile so that a
     * value stored by one thread is visible to other threads.
     */
    protected volatile RmiAssistantController assistantController;
    protected volatile RmiTaskCancelController taskCancelController;
    protected volatile RmiTaskFinishController taskFinishController;

    @Override
    public DataModelObservable<RemoteDataModel> initDataModel() {
        // Builds a new model with createModel() instead of reusing $model(). Both the local user
        // and the remote user are taken from the user-info controller's model.
        return DataModelObservable.put(emitter -> {
            UserInfoDataModel userInfo = getUserInfoController().$model();
            RemoteDataModel model = createModel();
            model.setUserInfo(userInfo.obtainCurrentUserInfo(TechnicianUserEntity.class));
            model.setRemoteUserInfo(userInfo.getRemoteUserInfo());
            model.setRemoteCall(RemoteAgency.getInstance().isRemoteCall());
            // Copies whatever work order code is stored, which may be empty until requestRemote
            // creates one.
            model.setWorkOrderCode(TaskCodeManager.getInstance().obtainTaskCode());
            emitter.onNext(model);
        });
    }

    public RmiAssistantController getAssistantController() {
        // The lookup by name runs only while the field is still null; after that the cached
        // instance is returned. The other two getters follow the same pattern.
        if (assistantController == null) {
            assistantController = ControllerSupportWrapper.getController(
                    "assistantController"
            );
        }
        return assistantController;
    }

    public RmiTaskCancelController getTaskCancelController() {
        if (taskCancelController == null) {
            taskCancelController = ControllerSupportWrapper.getController(
                    "taskCancelController"
            );
        }
        return taskCancelController;
    }

    public  RmiTaskFinishController getTaskFinishController() {
        if (taskFinishController == null) {
            taskFinishController = ControllerSupportWrapper.getController(
                    "taskFinishController"
            );
        }
        return taskFinishController;
    }

    @Override
    public DataModelObservable<RemoteDataModel> requestRemote() {
        return DataModelObservable.put(emitter -> {
            // A stored code is reused, and a new one is generated and saved only when it is empty.
            // Repeated requests therefore share one work order code, and the item code below
            // follows the same rule.
            String workOrderCode = TaskCodeManager.getInstance().obtainTaskCode();
            if (Check.isEmpty(workOrderCode)) {
                workOrderCode = TaskCodeGenerator.createOrderNumber();
                TaskCodeManager.getInstance().saveTaskCode(workOrderCode);
            }

            String workOrderItemCode = TaskCodeManager.getInstance().obtainTaskItemCode();
            if (Check.isEmpty(workOrderItemCode)) {
                workOrderItemCode = TaskCodeGenerator.createTaskCode();
                TaskCodeManager.getInstance().saveTaskItemCode(workOrderItemCode);
            }

            // The emit happens only when the assistant controller's consumer runs: its
            // AssistantDataModel is stored as this model's result, and then the model is
            // published.
            getAssistantController().request(workOrderCode, workOrderItemCode)
                    .execute((ExecuteConsumer<AssistantDataModel>) assistantModel -> {
                        $model().setResult(assistantModel);
                        emitter.onNext($model());
                    });

        });
    }

    /**
     * Emits the current model without changing it; refuse, transfer, hangup and finish below
     * behave the same way.
     */
    @Override
    public DataModelObservable<RemoteDataModel> acceptRemote() {
        return DataModelObservable.put(emitter -> {
            emitter.onNext($model());
        });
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
            emitter.onNext($model());
        });
    }

    /**
     * Passes the reason to the task-cancel controller. When that controller's TaskInfoDataModel
     * arrives, it is stored as this model's result and the model is emitted.
     */
    @Override
    public DataModelObservable<RemoteDataModel> cancelTask(String cancelReason) {
        return DataModelObservable.put(emitter -> {
            getTaskCancelController()
                    .cancel(cancelReason)
                    .execute((ExecuteConsumer<TaskInfoDataModel>) cancelModel -> {
                        $model().setResult(cancelModel);
                        emitter.onNext($model());
                    });

        });
    }
}
