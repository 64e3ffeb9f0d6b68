/*
 * Cancels the current task. cancel builds a TaskCancelMsg with the given reason, switches remote
 * mode off, and sends the cancel request as a remote message. It then marks the shared
 * TaskInfoDataModel successful, clears its result and emits it.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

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

@Controller(name = "taskCancelController")
@RequiresDataModel(value = TaskInfoDataModel.class)
public class DefaultTaskCancelControllerImpl extends DefaultController<TaskInfoDataModel> implements RmiTaskCancelController {
    @Override
    public DataModelObservable<TaskInfoDataModel> cancel(String reason) {
        return DataModelObservable.put(emitter -> {
            TaskCancelMsg taskCancelMsg=new TaskCancelMsg();
            // A null reason is sent as an empty string, so the message's reason field is never
            // null.
            taskCancelMsg.reason=reason==null?"":reason;
            TaskCancelControllerHandler.Methods.CancelMethod method=new TaskCancelControllerHandler.Methods.CancelMethod(taskCancelMsg);
            // Remote mode is switched off before the message is created and sent; the message is
            // not built with withResponse(), so the send does not await a reply.
            RemoteAgency.getInstance().setRemoteMode(false);
            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(method).get();
            ConversationFactory
                    .ConversationGenerator
                    .obtainRemote()
                    .get().send(remoteMessage);
            TaskInfoDataModel infoDataModel = $model();
            infoDataModel.setSuccessful(true);
            // The previous task result is cleared before the model is emitted, so subscribers see
            // a successful cancel with no leftover result.
            infoDataModel.clearResult();
            emitter.onNext(infoDataModel);
        });
    }
}
