/*
 * Holds a technician's advance-detection request, made of a vehicle VIN and a technician account.
 * Each setter stores the value in its field and also records it with addParam under a key of the
 * same name. The generic user id is an alias for the technician id.
 */
package com.privobex.fawjf.sdk.action.technician;

import android.content.Context;

import com.privobex.fawjf.sdk.Callback;
import com.privobex.fawjf.sdk.action.BaseAction;
import com.privobex.ids.action.annotation.ActionRequired;
import com.privobex.ids.action.annotation.NoteRequired;

@ActionRequired("TECHNICIAN")
public class RXDAdvanceDetectionAction extends BaseAction {

    @NoteRequired("车辆VIN信息")
    private String vin;
    @ActionRequired("技师账号")
    private String technicianId;

    public RXDAdvanceDetectionAction(Context mContext) {
        super(mContext);
    }

    public RXDAdvanceDetectionAction(Context mContext, Callback<Object> callback) {
        super(mContext, callback);
    }

    public String getTechnicianId() {
        return technicianId;
    }

    public void setTechnicianId(String technicianId) {
        addParam("technicianId", this.technicianId = technicianId);
    }

    @Override
    public String getUserId() {
        return getTechnicianId();
    }

    @Override
    public void setUserId(String userId) {
        setTechnicianId(userId);
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        // The parameter shadows the field. It is normalised here, where null becomes "" and "  V1
        // " becomes "V1", and the next line assigns the result to the field and the parameter
        // together.
        vin = vin == null ? "" : vin.trim();
        addParam("vin", this.vin = vin);
    }
}
