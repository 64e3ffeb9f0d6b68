/*
 * Carries a VIN and a work order number for the remote diagnosis record. Unlike the web view
 * actions, it extends BaseAction and marks its fields with NoteRequired.
 * RXDRemoteDetectionHistoryExecutor uses the order number to look up a missing VIN.
 */
package com.privobex.fawjf.sdk.action.expert;

import android.content.Context;

import com.privobex.fawjf.sdk.Callback;
import com.privobex.fawjf.sdk.action.BaseAction;
import com.privobex.ids.action.annotation.NoteRequired;

/**
 * 远程诊断
 */
public class RXDRemoteDetectionHistoryAction extends BaseAction {

    @NoteRequired(value = "车辆VIN信息")
    private String vin;
    @NoteRequired("工单号")
    private String orderNumber;

    public RXDRemoteDetectionHistoryAction(Context context) {
        super(context);
    }

    public RXDRemoteDetectionHistoryAction(Context context, Callback<Object> callback) {
        super(context, callback);
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        // A null becomes "" and other values are trimmed. The executor treats that empty string as
        // a missing VIN.
        this.vin = vin == null ? "" : vin.trim();
        addParam("vin", this.vin);
    }

    /**
     * The executor passes this value as the case ID when it looks up the VIN.
     */
    @Override
    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        // Stored and passed on unchanged, with no trimming or null handling.
        this.orderNumber = orderNumber;
        addParam("orderNumber", this.orderNumber);
    }

    /**
     * Fixed at true for this action, whatever its field values.
     */
    @Override
    protected boolean isNeedAddParams() {
        return true;
    }

}
