/*
 * Serializable holder for the values a login is sent with: an expert id, an account name, a
 * password and a user-type flag. Each accessor reads or writes its field directly, with no checks.
 */
package com.privobex.fawjf.sdk.domain;

import java.io.Serializable;

public class RXDLoginParams implements Serializable {

    /**
     * Unset string fields read back as null, and an unset userType reads as 0, which by its own
     * rule means an expert login.
     */
    private String expertId;
    /**
     * Account name the login is sent with.
     */
    private String userName;
    private String password;
    /**
     * 0 logs in as expert, any other value as technician (see RXDLoginAction.setUserType).
     */
    private int userType;

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
