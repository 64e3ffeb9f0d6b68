/*
 * Finishes a task by sending a finish message over the remote conversation and reporting success
 * without waiting for a reply. The single-argument finish reads the task code from the current
 * remote conversation and passes it to the two-argument form. That form builds the message from
 * the given TaskFinishMsg and sends it.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskFinishController;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskFinishControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(TaskInfoDataModel.class)
@Controller(name = "taskFinishController")
public class DefaultTaskFinishControllerImpl
        extends DefaultController<TaskInfoDataModel>
        implements RmiTaskFinishController {

    @Override
    public DataModelObservable<TaskInfoDataModel> finish(TaskFinishMsg data) {
        // The task code is read when finish is called, not later when the returned observable
        // runs.
        String taskCode = ConversationFactory.ConversationGenerator.obtainRemote().get().getTaskCode();
        return finish(taskCode, data);
    }

    @Override
    public DataModelObservable<TaskInfoDataModel> finish(String taskCode, TaskFinishMsg data) {
        return DataModelObservable.put(emitter -> {
            TaskInfoDataModel dataModel = $model();
            // The message is created from the finish data alone, wrapped in FinishMethod.
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new TaskFinishControllerHandler.Methods.FinishMethod(data)).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);

            // Emission happens right after send returns; the old result is cleared first so only
            // this call's success is reported.
            dataModel.clearResult();
            dataModel.setSuccessful(true);
            emitter.onNext(dataModel);
        });
    }
}
