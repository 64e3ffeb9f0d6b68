/*
 * Expert-side user-info controller that replaces the parent's loginSuccess handling with an empty
 * body, so a login-success message does nothing here.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultUserInfoControllerImpl;

public class ExpertUserInfoControllerImpl extends DefaultUserInfoControllerImpl {
    @Override
    protected void loginSuccess(RemoteMessage message) {
    }
}
