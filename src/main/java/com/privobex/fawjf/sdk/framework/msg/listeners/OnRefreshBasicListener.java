/*
 * Turns a bridge message into a typed callback: accept takes element 0 of the message parameters
 * as a BasicInfoDataModel through obtainParameter and passes it to the subclass's onRefresh.
 */
package com.privobex.fawjf.sdk.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;

import java.util.List;

public abstract class OnRefreshBasicListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> params) {
        BasicInfoDataModel model = obtainParameter(params, 0, BasicInfoDataModel.class);
        onRefresh(model);
    }
    protected abstract void onRefresh(BasicInfoDataModel dataModel) ;
}
