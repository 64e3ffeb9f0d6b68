/*
 * Carries a technician's request for remote expert help. It holds the order number, VIN,
 * technician account and the chosen expert's id and name. Each setter stores the value and records
 * it with addParam under a matching key. The user id reads and writes the technician id.
 */
package com.privobex.fawjf.sdk.action.technician;

import android.content.Context;

import com.privobex.fawjf.sdk.Callback;
import com.privobex.fawjf.sdk.action.BaseAction;
import com.privobex.ids.action.annotation.ActionRequired;
import com.privobex.ids.action.annotation.NoteRequired;

@ActionRequired("TECHNICIAN")
public class RXDRemoteRequestAction extends BaseAction {

    @ActionRequired("工单号")
    private String orderNumber;
    @NoteRequired("车辆VIN信息")
    private String vin;
    @ActionRequired("技师账号")
    private String technicianId;
    @ActionRequired("指定专家账号")
    private String expertId;

    @NoteRequired("指定专家名称")
    private String expertName;

    public RXDRemoteRequestAction(Context mContext) {
        super(mContext);
    }

    public RXDRemoteRequestAction(Context mContext, Callback<Object> callback) {
        super(mContext, callback);
    }

    /**
     * The executor reads this value as the SCRM case id, as the work-order number and as the order
     * number stored in the diagnose model.
     */
    @Override
    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        addParam("orderNumber", this.orderNumber = orderNumber);
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        // null becomes "" and whitespace is trimmed before the field and the "vin" parameter are
        // set. An empty VIN then sends the executor to its SCRM lookup.
        vin = vin == null ? "" : vin.trim();
        addParam("vin", this.vin = vin);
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
        // Setting the user id also records the "technicianId" parameter.
        setTechnicianId(userId);
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        addParam("expertId", this.expertId = expertId);
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        addParam("expertName", this.expertName = expertName);
    }

    @Override
    protected boolean isNeedAddParams() {
        return true;
    }
}
