/*
 * Builds the login and logout calls to "loginController", both carrying a LoginInfoMsg. This class
 * registers no listener, so it only sends.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.LoginInfoMsg;

/**
 * Calls sent to "loginController" on the other side of the remote conversation.
 */
public class LoginControllerHandler {

    public interface Methods {

        class LoginMethod extends BaseControllerMethod {

            public LoginMethod(LoginInfoMsg data) {
                super("loginController", "login", data);
            }
        }

        /**
         * Uses the same payload type as LoginMethod; only the method name, logout, tells the
         * receiver which call this is.
         */
        class LogoutMethod extends BaseControllerMethod {

            public LogoutMethod(LoginInfoMsg data) {
                super("loginController", "logout", data);
            }
        }
    }
}
