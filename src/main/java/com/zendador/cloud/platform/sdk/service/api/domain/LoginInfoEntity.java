package com.zendador.cloud.platform.sdk.service.api.domain;

/**
 * The signed-in user that requests identify themselves with.
 */
public class LoginInfoEntity {
    public String userName;
    public String password;
    public String token;
}
