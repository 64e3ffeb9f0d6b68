/*
 * Turns a sub freeze-frame read message into a typed callback: accept reads argument 0 as a
 * DtcInfoDataModel and passes it to onSubReadFreezeFrame in the subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

import java.util.List;

public abstract class OnDtcReadSubFreezeFrameListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onSubReadFreezeFrame(obtainParameter(args, 0, DtcInfoDataModel.class));
    }

    protected abstract void onSubReadFreezeFrame(DtcInfoDataModel data);

}
