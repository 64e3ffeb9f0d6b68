/*
 * Splits a loop message into a flag and a model: accept gets argument 0 as a
 * DefaultOBDInfoBaseDataModel and calls onSetLoop with its isLooping value and the model itself.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;

import java.util.List;

/**
 * SetLoopMethod sends the data model; its looping flag is handed on beside it.
 */
public abstract class OnSetLoopListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        DefaultOBDInfoBaseDataModel dataModel = obtainParameter(args, 0, DefaultOBDInfoBaseDataModel.class);
        // The model is passed typed only as DataModel, so a subclass must cast it to reach
        // OBD-specific members.
        onSetLoop(dataModel.isLooping(), dataModel);
    }

    protected abstract void onSetLoop(boolean isLoop, DataModel dataModel);

}
