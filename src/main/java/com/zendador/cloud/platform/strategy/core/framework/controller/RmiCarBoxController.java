/*
 * Declares the calls of "carBoxController", each returning a DataModelObservable of
 * CarBoxDataModel. The calls check and configure the box, connect and disconnect, read box, ECU
 * and vehicle information, search ECUs, set OBD channels and update from a file.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import java.io.File;

/**
 * Calls of the controller registered as "carBoxController"; it holds a CarBoxDataModel.
 */
public interface RmiCarBoxController extends RmiController<CarBoxDataModel> {

    String ControllerName = "carBoxController";

    DataModelObservable<CarBoxDataModel> check();

    DataModelObservable<CarBoxDataModel> configCanResistance(boolean onOff1, boolean onOff2);

    DataModelObservable<CarBoxDataModel> configConnect(String ip, int port);

    /**
     * connectEcu has three overloads, taking an EcuInfoEntity, a model name with a protocol
     * number, or a VehicleInfoEntity; all three return the same observable type.
     */
    DataModelObservable<CarBoxDataModel> connectEcu(EcuInfoEntity ecuInfo);

    DataModelObservable<CarBoxDataModel> connectEcu(String modelName, int protocol);

    DataModelObservable<CarBoxDataModel> connectEcu(VehicleInfoEntity vehicleInfo);

    DataModelObservable<CarBoxDataModel> connectSearchEcu(String ecuSid);

    /**
     * disconnect and disconnectEcu are distinct calls on the same controller, each with its own
     * name.
     */
    DataModelObservable<CarBoxDataModel> disconnect();

    DataModelObservable<CarBoxDataModel> disconnectEcu();

    DataModelObservable<CarBoxDataModel> getBoxInfo();

    DataModelObservable<CarBoxDataModel> getEcuInfos();

    DataModelObservable<CarBoxDataModel> getVehicleInfos();

    DataModelObservable<CarBoxDataModel> searchEcu(String seriesName);

    DataModelObservable<CarBoxDataModel> setObdChannel(String channels);

    DataModelObservable<CarBoxDataModel> update(File file);
}
