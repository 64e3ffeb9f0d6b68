/*
 * Holds a driver's account, ID, name and phone for a web view action. Each setter stores its value
 * and also copies it into the action's parameters through addParam under a fixed key. The base
 * user ID is mapped onto the driver account.
 */
package com.privobex.fawjf.sdk.action.driver;

import android.content.Context;

import com.privobex.fawjf.sdk.Callback;
import com.privobex.fawjf.sdk.action.CommWebViewAction;
import com.privobex.ids.action.annotation.ActionRequired;
import com.privobex.ids.action.annotation.NoteRequired;

@ActionRequired("DRIVER")
public class DriverWebViewAction extends CommWebViewAction {

    @NoteRequired("司机账号")
    private String driverAccount;
    @NoteRequired("司机ID")
    private String driverId;
    @NoteRequired("司机名称")
    private String driverName;
    @NoteRequired("手机号码")
    private String phone;

    public DriverWebViewAction(Context context) {
        super(context);
    }

    public DriverWebViewAction(Context context, Callback<Object> callback) {
        super(context, callback);
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
        // The value goes into the parameters as given. A null is not replaced here, unlike the VIN
        // setters in the subclasses.
        addParam("driverId", driverId);
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
        addParam("driverName", driverName);
    }

    public String getDriverAccount() {
        return driverAccount;
    }

    public void setDriverAccount(String driverAccount) {
        this.driverAccount = driverAccount;
        addParam("driverAccount", driverAccount);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        addParam("phone", phone);
    }

    @Override
    public String getUserId() {
        // The user ID is the driver account, not driverId, so both getters return the same string.
        return driverAccount;
    }

    @Override
    public void setUserId(String userId) {
        // Calling setDriverAccount keeps the field and the driverAccount parameter in step. No
        // separate userId parameter is added.
        setDriverAccount(userId);
    }
}
