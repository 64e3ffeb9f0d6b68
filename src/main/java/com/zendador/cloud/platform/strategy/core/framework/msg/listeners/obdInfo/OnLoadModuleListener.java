/*
 * Adapts a raw message to a typed hook: accept uses obtainParameter to get argument 0 as an
 * OBDInfoMenuInfo and passes it straight to the abstract onLoadModule, which subclasses implement.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;

import java.util.List;

public abstract class OnLoadModuleListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onLoadModule(obtainParameter(args, 0, OBDInfoMenuInfo.class));
    }

    protected abstract void onLoadModule(OBDInfoMenuInfo data);

}
