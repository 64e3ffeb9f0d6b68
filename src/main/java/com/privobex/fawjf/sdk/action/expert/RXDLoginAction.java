/*
 * Request object for expert login, made with a context and an optional callback. It holds the
 * expert account id that the login executor reads.
 */
package com.privobex.fawjf.sdk.action.expert;

import android.content.Context;

import com.privobex.fawjf.sdk.Callback;
import com.privobex.fawjf.sdk.action.BaseAction;
import com.privobex.ids.action.annotation.ActionRequired;

public class RXDLoginAction extends BaseAction {

    /**
     * 专家登录账号
     */
    @ActionRequired("专家登录账号")
    private String expertId;

    public String getExpertId() {
        return expertId;
    }

    /**
     * Also records the value as the expertId request parameter, so setting it here is what sends
     * it.
     */
    public void setExpertId(String expertId) {
        this.expertId = expertId;
        addParam("expertId", expertId);
    }


    public RXDLoginAction(Context context) {
        super(context);
    }

    public RXDLoginAction(Context context, Callback<Object> callback) {
        super(context, callback);
    }
}
