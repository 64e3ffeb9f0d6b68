/*
 * Adds a VIN to the inherited driver fields. Its setter cleans the input before passing it on as
 * the vin parameter.
 */
package com.privobex.fawjf.sdk.action.driver;

import android.content.Context;

import com.privobex.fawjf.sdk.Callback;
import com.privobex.ids.action.annotation.ActionRequired;

public class RXDDrivingAcademyAction extends DriverWebViewAction {

    @ActionRequired("车辆VIN信息")
    private String vin;

    public RXDDrivingAcademyAction(Context context) {
        super(context);
    }

    public RXDDrivingAcademyAction(Context context, Callback<Object> callback) {
        super(context, callback);
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        // A null becomes "", and other values are trimmed. The cleaned value, not the raw
        // argument, goes into the parameters.
        this.vin = vin == null ? "" : vin.trim();
        addParam("vin", this.vin);
    }
}
