/*
 * Driver web-view action that carries a required fault warning code.
 */
package com.privobex.fawjf.sdk.action.driver;

import android.content.Context;

import com.privobex.fawjf.sdk.Callback;
import com.privobex.ids.action.annotation.ActionRequired;

/**
 * @describe : 驾驶员操作
 */
public class RXDFaultWarningAction extends DriverWebViewAction {
    /**
     * The annotation marks this field as required and labels it as the fault warning ID.
     */
    @ActionRequired("故障告警ID")
    private String faultCode;
    public RXDFaultWarningAction(Context context) {
        super(context);
    }

    public RXDFaultWarningAction(Context context, Callback<Object> callback) {
        super(context, callback);
    }

    /**
     * Returns null until setFaultWarningId has been called.
     */
    public String getFaultWarningId() {
        return faultCode;
    }

    /**
     * Stores the code in the field and also passes it to addParam under the key "faultCode", so
     * the same value is held twice.
     */
    public void setFaultWarningId(String faultCode) {
        this.faultCode = faultCode;
        addParam("faultCode", faultCode);
    }
}
