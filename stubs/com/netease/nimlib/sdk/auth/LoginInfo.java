/* Stand-in for the NetEase NIM SDK (com.netease.nimlib; the served basesdk needs native code and NetEase's servers): login succeeds locally for a non-empty account and token, observers are kept and told of the login. */
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

public class LoginInfo implements Serializable {

    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
