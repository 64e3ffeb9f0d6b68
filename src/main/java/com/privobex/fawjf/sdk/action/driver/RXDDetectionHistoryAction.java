/*
 * Adds a VIN to the inherited driver fields for a driver web view action. The VIN setter cleans
 * its input before passing it on as the vin parameter.
 */
package com.privobex.fawjf.sdk.action.driver;

import android.content.Context;

import com.privobex.fawjf.sdk.Callback;
import com.privobex.ids.action.annotation.ActionRequired;

public class RXDDetectionHistoryAction extends DriverWebViewAction {

    @ActionRequired(value = "车辆VIN信息")
    private String vin;

    public RXDDetectionHistoryAction(Context context) {
        super(context);
    }

    public RXDDetectionHistoryAction(Context context, Callback<Object> callback) {
        super(context, callback);
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        // A null becomes an empty string and outer whitespace is trimmed, so " ABC1 " is stored as
        // "ABC1". The parameter gets the cleaned value.
        this.vin = vin == null ? "" : vin.trim();
        addParam("vin", this.vin);
    }
}
