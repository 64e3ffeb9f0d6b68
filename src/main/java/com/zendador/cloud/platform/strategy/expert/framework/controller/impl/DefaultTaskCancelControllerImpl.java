/*
 * Cancels the current task by turning off remote mode and sending a cancel message over the remote
 * conversation, then reports success at once. The send takes no callback, so a successful emitted
 * model only means the message was handed to send, not that the remote side accepted it.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskCancelController;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskCancelControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskCancelMsg;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(TaskInfoDataModel.class)
@Controller(name = "taskCancelController")
public class DefaultTaskCancelControllerImpl
        extends DefaultController<TaskInfoDataModel>
        implements RmiTaskCancelController {

    @Override
    public DataModelObservable<TaskInfoDataModel> cancel(String reason) {
        return DataModelObservable.put(emitter -> {
            TaskCancelMsg taskCancelMsg = new TaskCancelMsg();
            // A null reason becomes an empty string, so the message always carries a non-null
            // reason.
            taskCancelMsg.reason = (reason == null) ? "" : reason;
            TaskCancelControllerHandler.Methods.CancelMethod method = new TaskCancelControllerHandler.Methods.CancelMethod(taskCancelMsg);
            // Remote mode is switched off before the message is built and sent, so it is already
            // off if building or sending throws.
            RemoteAgency.getInstance().setRemoteMode(false);
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(method).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);

            TaskInfoDataModel dataModel = $model();
            // The old result is cleared before success is set, so no earlier outcome carries into
            // this one.
            dataModel.clearResult();
            dataModel.setSuccessful(true);
            emitter.onNext(dataModel);
        });
    }
}
