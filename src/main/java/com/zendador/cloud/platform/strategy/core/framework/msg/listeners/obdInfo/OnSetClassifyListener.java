/*
 * Unwraps a classify message: accept gets argument 0 as an OBDInfoMsg.Classify and passes only its
 * classify string to the abstract onSetClassify.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.OBDInfoMsg;

import java.util.List;

public abstract class OnSetClassifyListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        OBDInfoMsg.Classify msg = obtainParameter(args, 0, OBDInfoMsg.Classify.class);
        // The hook receives only the bare String, so subclasses cannot reach the Classify wrapper.
        onSetClassify(msg.classify);
    }

    protected abstract void onSetClassify(String classify);

}
