/*
 * Maps the numeric status codes of the remote-diagnosis conversation to constants, each with a
 * string resource for its text. Codes fall in ranges: 200 success, 1001 to 1006 connection and
 * login errors, 2001 to 2004 expert availability, 3001 to 3017 task states, and -1 unknown.
 * parseCode walks values() in declaration order and returns the first constant whose code matches,
 * so every code must stay unique.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.domain;

import androidx.annotation.StringRes;

import com.zendador.cloud.platform.strategy.core.R;

/**
 * Status codes of the remote-diagnosis conversation (replies, task and assistant states), each
 * with the text shown for it. Unknown codes parse as ERROR_UNKNOWN.
 */
public enum ConversationCode {

    SUCCESS(200, R.string.conversation_code_SUCCESS),
    /**
     * -1 is also the fallback of parseCode, so parseCode(-1) and parseCode(9999) both give this
     * constant.
     */
    ERROR_UNKNOWN(-1, R.string.conversation_code_ERROR_UNKNOWN),
    ERROR_NOT_CONNECTED(1001, R.string.conversation_code_ERROR_NOT_CONNECTED),
    ERROR_TIME_OUT(1002, R.string.conversation_code_ERROR_TIME_OUT),
    ERROR_DATA_FORMAT(1003, R.string.conversation_code_ERROR_DATA_FORMAT),
    NETWORK_ERROR(1004, R.string.conversation_code_NETWORK_ERROR),
    CLIENT_DISCONNECT(1005, R.string.conversation_code_CLIENT_DISCONNECT),
    LOGIN_REPEATED(1006, R.string.conversation_code_LOGIN_REPEATED),
    ASSISTANT_EXPERT_OFFLINE(2001, R.string.conversation_code_ASSISTANT_EXPERT_OFFLINE),
    ASSISTANT_EXPERT_BUSY(2002, R.string.conversation_code_ASSISTANT_EXPERT_BUSY),
    ASSISTANT_EXPERT_NOT_EXISTS(2003, R.string.conversation_code_ASSISTANT_EXPERT_NOT_EXISTS),
    ASSISTANT_EXPERT_IS_DIAGNOSIS(2004, R.string.conversation_code_ASSISTANT_EXPERT_IS_DIAGNOSIS),
    TASK_STATUS_HANDING(3001, R.string.conversation_code_TASK_STATUS_HANDING),
    TASK_STATUS_FINISHED(3002, R.string.conversation_code_TASK_STATUS_FINISHED),
    TASK_STATUS_SUSPENDED(3003, R.string.conversation_code_TASK_STATUS_SUSPENDED),
    TASK_STATUS_TRANSFERRED(3004, R.string.conversation_code_TASK_STATUS_TRANSFERRED),
    TASK_STATUS_HOST_CANCELED(3005, R.string.conversation_code_TASK_STATUS_HOST_CANCELED),
    TASK_STATUS_MECHANIC_CANCELED(3006, R.string.conversation_code_TASK_STATUS_MECHANIC_CANCELED),
    TASK_STATUS_HOST_DISCONNECTED(3007, R.string.conversation_code_TASK_STATUS_HOST_DISCONNECTED),
    TASK_STATUS_MECHANIC_DISCONNECTED(3008, R.string.conversation_code_TASK_STATUS_MECHANIC_DISCONNECTED),
    TASK_STATUS_PARTICIPANT_DISCONNECTED(3009, R.string.conversation_code_TASK_STATUS_PARTICIPANT_DISCONNECTED),
    /**
     * The agree and refuse pairs for transfer, invite and replace host sit at 3010 to 3015, two
     * adjacent codes each.
     */
    TASK_STATUS_AGREE_TRANSFER(3010, R.string.conversation_code_TASK_STATUS_AGREE_TRANSFER),
    TASK_STATUS_REFUSE_TRANSFER(3011, R.string.conversation_code_TASK_STATUS_REFUSE_TRANSFER),
    TASK_STATUS_AGREE_INVITE(3012, R.string.conversation_code_TASK_STATUS_AGREE_INVITE),
    TASK_STATUS_REFUSE_INVITE(3013, R.string.conversation_code_TASK_STATUS_REFUSE_INVITE),
    TASK_STATUS_AGREE_REPLACE_HOST(3014, R.string.conversation_code_TASK_STATUS_AGREE_REPLACE_HOST),
    TASK_STATUS_REFUSE_REPLACE_HOST(3015, R.string.conversation_code_TASK_STATUS_REFUSE_REPLACE_HOST),
    TASK_STATUS_INVITE_MEETING(3016, R.string.conversation_code_TASK_STATUS_INVITE_MEETING),
    TASK_STATUS_MEETING_EXIT(3017, R.string.conversation_code_TASK_STATUS_MEETING_EXIT);

    private final int code;
    @StringRes
    private final int messageResId;

    ConversationCode(int code, @StringRes int messageResId) {
        this.code = code;
        this.messageResId = messageResId;
    }

    public int getCode() {
        return code;
    }

    @StringRes
    public int getMessageResId() {
        return messageResId;
    }

    /**
     * Linear search over values(), which returns a fresh copy of the array on every call. For
     * example, parseCode(2002) returns ASSISTANT_EXPERT_BUSY and parseCode(0) returns
     * ERROR_UNKNOWN; the result is never null.
     */
    public static ConversationCode parseCode(int code) {
        for (ConversationCode value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return ERROR_UNKNOWN;
    }
}
