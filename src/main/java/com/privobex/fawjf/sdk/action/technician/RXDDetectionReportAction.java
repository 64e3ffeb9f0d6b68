/*
 * Reuses RXDVehicleDetectionAction as it is, adding no fields or overrides of its own.
 */
package com.privobex.fawjf.sdk.action.technician;

import android.content.Context;

import com.privobex.fawjf.sdk.Callback;

public class RXDDetectionReportAction extends RXDVehicleDetectionAction{

    public RXDDetectionReportAction(Context context) {
        super(context);
    }

    /**
     * Passes both arguments unchanged to the matching superclass constructor.
     */
    public RXDDetectionReportAction(Context context, Callback<Object> callback) {
        super(context, callback);
    }
}
