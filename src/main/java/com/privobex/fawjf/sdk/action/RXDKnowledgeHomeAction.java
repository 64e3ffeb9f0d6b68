/*
 * Holds parameters for the knowledge-repository home request. The constructor always adds
 * isHome=1, and the VIN and user-id setters mirror their values into the parameter map, sending an
 * empty string instead of null.
 */
package com.privobex.fawjf.sdk.action;

import android.content.Context;

import com.privobex.fawjf.sdk.Callback;
import com.privobex.ids.action.annotation.NoteRequired;

/**
 * 知识库首页Action类
 *
 */
public class RXDKnowledgeHomeAction extends BaseAction {

    @NoteRequired("登录用户id，没有可传空")
    private String userId;
    @NoteRequired("车辆VIN信息，没有可传空")
    private String vin;

    public RXDKnowledgeHomeAction(Context context) {
        this(context, null);
    }

    public RXDKnowledgeHomeAction(Context context, Callback<Object> callback) {
        super(context, callback);
        addParam("isHome", 1);
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        // The stored VIN is trimmed and never null once set; for example, " ABC " becomes "ABC"
        // and null becomes "".
        this.vin = vin == null ? "" : vin.trim();
        addParam("vin", this.vin);
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
        // The field keeps a null as given, but the parameter map receives "".
        addParam("userId", this.userId == null ? "" : this.userId);
    }

}
