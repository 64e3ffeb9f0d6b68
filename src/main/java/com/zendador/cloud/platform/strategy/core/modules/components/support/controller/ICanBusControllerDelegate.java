package com.zendador.cloud.platform.strategy.core.modules.components.support.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import java.util.List;

/**
 * Hears the CAN bus controller: channel opened or closed and each monitored frame.
 */
public interface ICanBusControllerDelegate {
    void acceptStartCanChannel(CanBusDataModel dataModel);

    void acceptCloseCanChannel(CanBusDataModel dataModel);

    void acceptRecording(List<String> monitor);
}
