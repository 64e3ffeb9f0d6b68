/*
 * Extends the platform CAN bus controller with one call that opens a given CAN channel at a chosen
 * baud type. The call returns a CanBusDataModel observable.
 */
package com.privobex.fawjf.sdk.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;

public interface YQRmiCanBusController extends RmiCanBusController {
    DataModelObservable<CanBusDataModel> openCanChannel(int channel, CanBusType.Baud baudType);
}
