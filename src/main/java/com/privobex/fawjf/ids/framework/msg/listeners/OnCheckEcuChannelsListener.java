/*
 * Adapts an incoming remote message to a channel-check callback: accept reads parameter index 0 as
 * a OneKeyDiagnoseDataModel and passes it unchanged to the subclass's checkChannels.
 */
package com.privobex.fawjf.ids.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

import java.util.List;

public abstract class OnCheckEcuChannelsListener extends DefaultMessageListener {

    protected abstract void checkChannels(OneKeyDiagnoseDataModel dataModel);

    @Override
    protected void accept(List<Object> arrayList) {
        OneKeyDiagnoseDataModel dataModel = obtainParameter(arrayList, 0, OneKeyDiagnoseDataModel.class);
        checkChannels(dataModel);
    }
}
