/*
 * Base for response messages. It keeps a nullable integer code and turns it into a
 * ConversationCode, a success flag and a localized message text.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;

public class ResponseMsg {
    
    public Integer code;

    /**
     * Reports -1 when no code is set, and parseCode and isSuccessful receive that value.
     */
    public int getCode(){
        return code != null ? code : -1;
    }

    public void setCode(ConversationCode conversationCode){
        this.code = conversationCode.getCode();
    }
    public void setCode(int code){
        this.code = code;
    }

    public ConversationCode obtainConversationCode(){
        return ConversationCode.parseCode(getCode());
    }

    /**
     * Looks up the string resource of the parsed code. When the code parses to ERROR_UNKNOWN, the
     * raw code is appended, so a raw 999 in that case gives the unknown-error text followed by "
     * 999".
     */
    public String getMessage(Context context){
        ConversationCode conversationCode = obtainConversationCode();
        String msg = context.getResources().getString(conversationCode.getMessageResId());
        if (conversationCode == ConversationCode.ERROR_UNKNOWN){ // 返回的错误码未知时，把实际的code返回
            msg += " " + code;
        }
        return msg;
    }

    public boolean isSuccessful(){
        return getCode() == ConversationCode.SUCCESS.getCode();
    }

    /**
     * Unlike getCode, a missing code here falls back to the ERROR_UNKNOWN code instead of -1.
     */
    public int getStatus() {
        return code != null ? code : ConversationCode.ERROR_UNKNOWN.getCode();
    }

}
