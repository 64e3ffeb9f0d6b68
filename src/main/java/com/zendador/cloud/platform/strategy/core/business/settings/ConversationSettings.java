package com.zendador.cloud.platform.strategy.core.business.settings;

import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;

/**
 * The last read conversation settings: the remote conversation in progress.
 */
public class ConversationSettings {
    public Conversation remote;
}
