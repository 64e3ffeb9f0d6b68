/*
 * Converts the first message argument to a BasicInfoDataModel and passes it straight to
 * onReadBasicInfo, which subclasses implement. The value is forwarded without any check.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;

import java.util.List;

public abstract class OnBasicInfoReadListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onReadBasicInfo(obtainParameter(args, 0, BasicInfoDataModel.class));
    }

    protected abstract void onReadBasicInfo(BasicInfoDataModel aData);

}
