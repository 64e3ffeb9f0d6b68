/*
 * Model behind the expert list. Listing, filtering and province queries forward to the injected
 * expert list controller. Transfer, invite and host replacement each fetch their task controller
 * from the registry by name, and send an ExpertUserEntity built from the chosen expert's client
 * id. When the task answers, its result is stored on this model's data model, and that data model
 * is passed to the caller's consumer. This way every callback receives the same data model type
 * whatever task ran.
 */
package com.privobex.fawjf.sdk.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskInviteController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskReplaceHostController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskTransferController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInviteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskReplaceHostDataModel;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.business.api.domain.ExpertListReq;
import com.privobex.fawjf.sdk.business.api.domain.ExpertUserBean;
import com.privobex.fawjf.sdk.framework.controller.RmiExpertUserListController;
import com.privobex.fawjf.sdk.framework.datamodel.ExpertUserListDataModel;
import com.privobex.fawjf.sdk.framework.mvp.function.IExpertUserListFunction;

/**
 * 专家列表业务层模块
 */
public class ExpertUserListModelImpl extends DefaultModel<ExpertUserListDataModel>
        implements IExpertUserListFunction.Model {

    /**
     * 专家列表业务控制器
     */
    @ControllerInject(name = "expertUserListController")
    protected RmiExpertUserListController controller;

    public ExpertUserListModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiExpertUserListController getController() {
        return controller;
    }

    @Override
    public void getassiststateList(ExecuteConsumer<ExpertUserListDataModel> consumer) {
        // Forwards to the controller and passes its result to the consumer without changes.
        getController().getassiststateList().execute(consumer);
    }

    @Override
    public void queryExpertUserList(ExecuteConsumer<ExpertUserListDataModel> consumer) {
        // Calls the controller's queryUserList, and the consumer gets its result directly.
        getController().queryUserList().execute(consumer);
    }

    @Override
    public void queryUserListByProvince(ExpertListReq bean, ExecuteConsumer<ExpertUserListDataModel> consumer) {
        // The province request object is passed through unchanged.
        getController().queryUserListByProvince(bean).execute(consumer);
    }

    @Override
    public void getFilterDatas(ExecuteConsumer<ExpertUserListDataModel> consumer) {
        getController().getFilterDatas().execute(consumer);
    }

    @Override
    public void transferRemote(ExpertUserBean expertUser, ExecuteConsumer<ExpertUserListDataModel> consumer) {
        // Looked up on each call rather than injected. The cast fixes the expected controller type
        // for the "taskTransferController" name.
        RmiTaskTransferController taskTransferController = (RmiTaskTransferController) ControllerSupportWrapper.getController("taskTransferController");
        // Only the client id is copied from the expert bean, so the task controller sees no other
        // expert fields.
        ExpertUserEntity expertUserEntity = new ExpertUserEntity();
        expertUserEntity.setClientId(expertUser.getClientId());
        taskTransferController.transfer(expertUserEntity)
                .execute((ExecuteConsumer<TaskInfoDataModel>) dataModel -> {
                    // The task result is stored on this model's data model before the consumer
                    // runs, so the consumer gets the expert list data model rather than the raw
                    // TaskInfoDataModel.
                    ExpertUserListDataModel expertUserListDataModel = getDataModel();
                    expertUserListDataModel.setResult(dataModel);
                    consumer.accept(expertUserListDataModel);
                });

    }

    @Override
    public void inviteRemote(ExpertUserBean expertUser, ExecuteConsumer<ExpertUserListDataModel> consumer) {
        // Same flow as transfer, but under the "taskInviteController" name. The result type is
        // TaskInviteDataModel, and it is stored the same way.
        RmiTaskInviteController taskTransferController = (RmiTaskInviteController) ControllerSupportWrapper.getController("taskInviteController");
        ExpertUserEntity expertUserEntity = new ExpertUserEntity();
        expertUserEntity.setClientId(expertUser.getClientId());
        taskTransferController.invite(expertUserEntity)
                .execute((ExecuteConsumer<TaskInviteDataModel>) dataModel -> {
                    ExpertUserListDataModel expertUserListDataModel = getDataModel();
                    expertUserListDataModel.setResult(dataModel);
                    consumer.accept(expertUserListDataModel);
                });
    }

    @Override
    public void replaceHost(ExpertUserBean expertUser, ExecuteConsumer<ExpertUserListDataModel> consumer) {
        // Same flow again under "taskReplaceHostController". The TaskReplaceHostDataModel result
        // reaches the consumer inside the expert list data model.
        RmiTaskReplaceHostController taskReplaceHostController = (RmiTaskReplaceHostController) ControllerSupportWrapper.getController("taskReplaceHostController");
        ExpertUserEntity expertUserEntity = new ExpertUserEntity();
        expertUserEntity.setClientId(expertUser.getClientId());
        taskReplaceHostController.replaceHost(expertUserEntity)
                .execute((ExecuteConsumer<TaskReplaceHostDataModel>) dataModel -> {
                    ExpertUserListDataModel expertUserListDataModel = getDataModel();
                    expertUserListDataModel.setResult(dataModel);
                    consumer.accept(expertUserListDataModel);
                });
    }
}
