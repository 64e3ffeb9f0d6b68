/*
 * Carries login credentials and the user type. The account name is sent under "expertId" when
 * userType is 0 and under "technicianId" otherwise, and setUserType moves an already-added name to
 * the key for the new type.
 */
package com.privobex.fawjf.sdk.action;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.privobex.fawjf.sdk.Callback;
import com.privobex.ids.action.annotation.ActionRequired;
import com.privobex.ids.action.annotation.NoteRequired;
import com.privobex.ids.configuration.UserType;

/**
 * 登录账号Action类
 *
 */
public class RXDLoginAction extends BaseAction {

    @ActionRequired("登录账号")
    private String userName;
    @NoteRequired("账号登录密码")
    private String password;
    @GsonIgnore
    @NoteRequired("用户类型(0或不设默认为专家，1为技师)")
    private int userType = UserType.EXPERT.ordinal();

    public RXDLoginAction(Context context) {
        super(context);
    }

    public RXDLoginAction(Context context, Callback<Object> callback) {
        super(context, callback);
    }

    public String getExpertId() {
        return userName;
    }

    public void setExpertId(String expertId) {
        this.userName = expertId;
        // The key depends on userType at call time; a later type change is handled by setUserType.
        addParam(userType == 0 ? "expertId" : "technicianId", this.userName);
    }

    @Override
    public String getUserId() {
        return userName;
    }

    @Override
    public void setUserId(String userId) {
        setExpertId(userId);
    }

    public String getPassword() {
        // The getter returns "" for a null password, but setPassword adds the raw value, null
        // included, to the parameters.
        return password == null ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password;
        addParam("password", this.password);
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        // Setting the same type is a no-op, so no key is removed or re-added.
        if (userType == this.userType) return;
        if (userName != null) {
            final String key = userType == 0 ? "expertId" : "technicianId";
            // The old key is removed before the new one is added. For example, going from 0 to 1
            // with name "a" removes expertId and adds technicianId="a". With no name set, only the
            // field changes.
            getSuperParams().remove(this.userType == 0 ? "expertId" : "technicianId");
            addParam(key, userName);
        }
        this.userType = userType;
    }

}
