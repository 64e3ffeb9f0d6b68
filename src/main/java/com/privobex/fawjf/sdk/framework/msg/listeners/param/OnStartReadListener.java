/*
 * Turns a bridge message into an onStartRead call: accept reads element 0 of the message
 * parameters as a ParamDataModel through obtainParameter and hands it to the subclass.
 */
package com.privobex.fawjf.sdk.framework.msg.listeners.param;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.privobex.fawjf.sdk.framework.datamodel.ParamDataModel;

import java.util.List;

public abstract class OnStartReadListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> params) {
        ParamDataModel model = obtainParameter(params, 0, ParamDataModel.class);
        onStartRead(model);
    }
    protected abstract void onStartRead(ParamDataModel dataModel) ;
}
