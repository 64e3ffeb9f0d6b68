/*
 * Unwraps a read-method message. accept gets argument 0 as an OBDInfoMsg.ReadMethod and passes the
 * OBDInfoKey.ReadMethod that getReadMethod returns to the abstract onSetReadMethod.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.OBDInfoMsg;

import java.util.List;

public abstract class OnSetReadMethodListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        OBDInfoMsg.ReadMethod msg = obtainParameter(args, 0, OBDInfoMsg.ReadMethod.class);
        // Unlike the other unwrapping listeners here, this one reads the payload through a getter
        // rather than a public field.
        onSetReadMethod(msg.getReadMethod());
    }

    protected abstract void onSetReadMethod(OBDInfoKey.ReadMethod readMethod);

}
