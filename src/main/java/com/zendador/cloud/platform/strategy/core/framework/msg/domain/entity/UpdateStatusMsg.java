package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;

/**
 * Status pushed by the other side of the conversation (code), with the text to show, the user it
 * is about and, for a transfer or host change, the expert who takes over.
 */
public class UpdateStatusMsg extends TaskMsg {

    public String message;
    public String userName;
    public ExpertUserEntity expertInfo;
}
