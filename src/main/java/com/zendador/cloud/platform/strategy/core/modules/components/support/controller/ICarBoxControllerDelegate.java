package com.zendador.cloud.platform.strategy.core.modules.components.support.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

/**
 * Hears the car box controller: an ECU connection.
 */
public interface ICarBoxControllerDelegate {
    void acceptConnectEcu(CarBoxDataModel dataModel);
}
