/*
 * Reads the first message argument as an UpdateStatusMsg and passes it to onUpdateStatus.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;

import java.util.List;

public abstract class OnAssistantUpdateStatusListener extends DefaultMessageListener {

    public abstract void onUpdateStatus(UpdateStatusMsg updateStatusMsg);

    @Override
    protected void accept(List<Object> args) {
        UpdateStatusMsg msg = obtainParameter(args, 0, UpdateStatusMsg.class);
        // Replaces a null message with an empty UpdateStatusMsg, so implementations never receive
        // null from this call.
        onUpdateStatus(msg != null ? msg : new UpdateStatusMsg());
    }

}
