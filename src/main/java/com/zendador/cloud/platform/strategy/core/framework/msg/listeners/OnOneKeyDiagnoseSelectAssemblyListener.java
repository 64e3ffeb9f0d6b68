package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import java.util.List;

public abstract class OnOneKeyDiagnoseSelectAssemblyListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onSelectAssemblyStyle(obtainParameter(args, 0, Integer.class));
    }

    protected abstract void onSelectAssemblyStyle(Integer data);

}
