/*
 * Turns a status light update message into a typed callback: accept reads argument 0 as a
 * StatusLightDataModel and passes it to the public onUpdateLightStatus.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.StatusLightDataModel;

import java.util.List;

public abstract class OnStatusLightUpdateListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onUpdateLightStatus(obtainParameter(args, 0, StatusLightDataModel.class));
    }

    public abstract void onUpdateLightStatus(StatusLightDataModel data);

}
