/*
 * Narrows a one-key diagnose message to one value: accept reads argument 0 as a
 * OneKeyDiagnoseDataModel, and the subclass never sees the model itself.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

import java.util.List;

/**
 * SelectAssemblyStyleMethod sends the data model; its selected assembly style is handed on.
 */
public abstract class OnOneKeyDiagnoseSelectAssemblyListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        OneKeyDiagnoseDataModel dataModel = obtainParameter(args, 0, OneKeyDiagnoseDataModel.class);
        // Only the selected assembly style leaves this method, so subclasses cannot reach other
        // model fields; the getter's value is passed on as is.
        onSelectAssemblyStyle(dataModel.getSelectedAssemblyStyle());
    }

    protected abstract void onSelectAssemblyStyle(Integer data);

}
