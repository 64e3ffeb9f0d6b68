package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.LoginInfoMsg;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;

/**
 * Bindings for "loginController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class LoginControllerHandler {

    public interface Methods {

        class LoginMethod extends BaseControllerMethod {

            public LoginMethod(LoginInfoMsg data) {
                super("loginController", "login", data);
            }
        }

        class LogoutMethod extends BaseControllerMethod {

            public LogoutMethod(LoginInfoMsg data) {
                super("loginController", "logout", data);
            }
        }

    }
}
