package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

/**
 * Status (code) of one participant of a remote meeting.
 */
public class UpdateParticipantStatusMsg extends ResponseMsg {

    public String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
