/*
 * Cancels a remote task by first dropping the box's remote connection through BoxConnectHelper,
 * then running the default cancellation and returning its observable unchanged.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultRemoteControllerImpl;
import com.privobex.fawjf.ids.helper.BoxConnectHelper;

public class TechnicianRemoteControllerImpl extends DefaultRemoteControllerImpl {
    @Override
    public DataModelObservable<RemoteDataModel> cancelTask(String serialNumber) {
        // The disconnect happens as soon as cancelTask is called, before the returned observable
        // is subscribed.
        BoxConnectHelper.getInstance().disRemoteConnect();
        return super.cancelTask(serialNumber);
    }
}
