/*
 * Turns an INI info write message into a typed callback: accept reads argument 0 as an
 * IniInfoDataModel and passes it to onWriteIniInfo in the subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;

import java.util.List;

public abstract class OnIniInfoWriteListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onWriteIniInfo(obtainParameter(args, 0, IniInfoDataModel.class));
    }

    protected abstract void onWriteIniInfo(IniInfoDataModel data);

}
