/*
 * Reports the client type as Expert when SdkDataHelper says this is the expert app and as
 * Technician otherwise. It also overrides loginSuccess with an empty body, so the inherited
 * login-success handling does not run.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultUserInfoControllerImpl;
import com.privobex.fawjf.ids.helper.SdkDataHelper;

public class TechnicianUserInfoControllerImpl extends DefaultUserInfoControllerImpl{
    @Override
    protected void loginSuccess(RemoteMessage message) {

    }
    @Override
    public ClientType getClientType() {
         return SdkDataHelper.get().isExpertApp()?ClientType.Expert:ClientType.Technician;
    }
}
