/*
 * Carries a VIN and a work order number for the data playback web view.
 * RXDDetectionHistoryReplayExecutor reads the order number when the VIN is missing.
 */
package com.privobex.fawjf.sdk.action.expert;

import android.content.Context;

import com.privobex.fawjf.sdk.Callback;
import com.privobex.fawjf.sdk.action.CommWebViewAction;
import com.privobex.ids.action.annotation.ActionRequired;

public class RXDDetectionHistoryReplayAction extends CommWebViewAction {

    @ActionRequired(value = "车辆VIN信息")
    private String vin;
    @ActionRequired("工单号")
    private String orderNumber;

    public RXDDetectionHistoryReplayAction(Context context) {
        super(context);
    }

    public RXDDetectionHistoryReplayAction(Context context, Callback<Object> callback) {
        super(context, callback);
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        // A null becomes "" and other values are trimmed. This lets the executor's empty check
        // catch a missing VIN.
        this.vin = vin == null ? "" : vin.trim();
        addParam("vin", this.vin);
    }

    /**
     * The executor reads this override and sends it as the case ID in the VIN lookup.
     */
    @Override
    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        // Unlike the VIN, the order number is neither trimmed nor null-checked before it goes into
        // the parameters.
        this.orderNumber = orderNumber;
        addParam("orderNumber", this.orderNumber);
    }

}
