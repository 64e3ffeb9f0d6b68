/*
 * Declares the calls of "canBusController": opening a CAN channel with a channel and a baud,
 * closing it, pausing display, switching tabs, reading the selected DBC file and preparing return.
 * Each of these returns a DataModelObservable of CanBusDataModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

import java.util.List;

/**
 * Calls of the controller registered as "canBusController"; it holds a CanBusDataModel.
 */
public interface RmiCanBusController extends RmiController<CanBusDataModel> {

    String ControllerName = "canBusController";

    DataModelObservable<CanBusDataModel> changeTab(Integer tabIndex);

    DataModelObservable<CanBusDataModel> closeCanChannel();

    /**
     * Monitor output is a MutableObservable of string lists rather than a CanBusDataModel, and
     * getDelegate returns a ControllerDelegate directly.
     */
    MutableObservable<List<String>> getCanMonitorResult();

    ControllerDelegate getDelegate();

    DataModelObservable<CanBusDataModel> getSelectedDbcFile();

    DataModelObservable<CanBusDataModel> openCanChannel(CanBusType.Channel channel, CanBusType.Baud baud);

    DataModelObservable<CanBusDataModel> pauseDisplaying(boolean isPauseDisplaying);

    DataModelObservable<CanBusDataModel> prepareReturn();
}
