/*
 * Invite message sent by InviteMethod; carries only TaskMsg's fields.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

public class TaskInviteMsg extends TaskMsg {

}
