/*
 * Turns a freeze-frame read message into a typed callback: accept reads the first message argument
 * as a DtcInfoDataModel and passes it to onReadFreezeFrame for the subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

import java.util.List;

public abstract class OnDtcReadFreezeFrameListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onReadFreezeFrame(obtainParameter(args, 0, DtcInfoDataModel.class));
    }

    protected abstract void onReadFreezeFrame(DtcInfoDataModel data);

}
