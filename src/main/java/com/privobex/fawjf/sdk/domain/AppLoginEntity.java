/*
 * The token stays null until it is set from the login response.
 */
package com.privobex.fawjf.sdk.domain;

/**
 * App 登录结果：服务端发给本客户端的 token
 */
public class AppLoginEntity {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
