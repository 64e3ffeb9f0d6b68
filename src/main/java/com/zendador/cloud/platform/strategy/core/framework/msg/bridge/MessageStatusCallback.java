package com.zendador.cloud.platform.strategy.core.framework.msg.bridge;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.MessageStatus;

/**
 * Gets the status of a message once it has been handed to the connection (or refused).
 */
public interface MessageStatusCallback extends ExecuteConsumer<MessageStatus> {

}
