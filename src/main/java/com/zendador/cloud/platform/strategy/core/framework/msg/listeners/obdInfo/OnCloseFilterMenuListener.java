/*
 * Unwraps a close-filter-menu message: accept reads argument 0 as an OBDInfoMsg.ParamData wrapper
 * and hands the subclass only the wrapped list.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.OBDInfoMsg;

import java.util.List;

public abstract class OnCloseFilterMenuListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        OBDInfoMsg.ParamData msg = obtainParameter(args, 0, OBDInfoMsg.ParamData.class);
        // The paramData field is passed directly, so onCloseFilterMenu receives that same list of
        // ValueFormData, not a copy.
        onCloseFilterMenu(msg.paramData);
    }

    protected abstract void onCloseFilterMenu(List<ValueFormData> paramData);

}
