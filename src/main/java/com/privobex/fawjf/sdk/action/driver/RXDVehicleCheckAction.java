/*
 * Adds a VIN to the inherited driver fields for a driver web view action. Its setter cleans the
 * input and passes it on as the vin parameter.
 */
package com.privobex.fawjf.sdk.action.driver;

import android.content.Context;

import com.privobex.fawjf.sdk.Callback;
import com.privobex.ids.action.annotation.ActionRequired;

/**
 * 智能点检
 */
public class RXDVehicleCheckAction extends DriverWebViewAction {

    @ActionRequired(value = "车辆VIN信息")
    private String vin;

    public RXDVehicleCheckAction(Context context) {
        super(context);
    }

    public RXDVehicleCheckAction(Context context, Callback<Object> callback) {
        super(context, callback);
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        // A null becomes "", and " ABC1 " becomes "ABC1". The field and the parameter always
        // match.
        this.vin = vin == null ? "" : vin.trim();
        addParam("vin", this.vin);
    }
}
