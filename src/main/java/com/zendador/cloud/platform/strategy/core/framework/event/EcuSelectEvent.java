/*
 * Defines String-typed selection events, three on the ECU side (series, model, protocol) and four
 * on the vehicle side (series, model, config, protocol). create builds a fresh event named after
 * the given Type each time, while each named accessor calls create once and keeps the result in
 * its own protected static field. Unlike the generic event classes beside it, this class fixes the
 * type argument to String for every constant.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class EcuSelectEvent extends BaseEventImpl<String> {

    public enum Type {
        SELECT_ECU_SERIES,
        SELECT_ECU_MODEL,
        SELECT_ECU_PROTOCOL,
        SELECT_VEHICLE_SERIES,
        SELECT_VEHICLE_MODEL,
        SELECT_VEHICLE_CONFIG,
        SELECT_VEHICLE_PROTOCOL,
    }

    protected EcuSelectEvent(Type type) {
        super(type.name());
    }

    /**
     * Returns a new object on each call, so two create(Type.SELECT_ECU_MODEL) calls give distinct
     * objects sharing the name "SELECT_ECU_MODEL"; the accessors below return the cached one
     * instead.
     */
    public static EcuSelectEvent create(Type type){
        return  new EcuSelectEvent(type);
    }


    /**
     * Cached ECU-side events; the field names leave out the Ecu part, so selectSeries holds
     * SELECT_ECU_SERIES.
     */
    protected static EcuSelectEvent selectSeries;
    protected static EcuSelectEvent selectModel;
    protected static EcuSelectEvent selectProtocol;
    public static EcuSelectEvent selectSeries() {
        if (selectSeries == null) {
            selectSeries = create(Type.SELECT_ECU_SERIES);
        }
        return selectSeries;
    }

    public static EcuSelectEvent selectModel() {
        if (selectModel == null) {
            selectModel = create(Type.SELECT_ECU_MODEL);
        }
        return selectModel;
    }

    public static EcuSelectEvent selectProtocol() {
        if (selectProtocol == null) {
            selectProtocol = create(Type.SELECT_ECU_PROTOCOL);
        }
        return selectProtocol;
    }

    /**
     * Cached vehicle-side events, each filled by its accessor on first use.
     */
    protected static EcuSelectEvent vehicleSeries;
    protected static EcuSelectEvent vehicleModel;
    protected static EcuSelectEvent vehicleConfig;
    protected static EcuSelectEvent vehicleProtocol;
    public static EcuSelectEvent vehicleSeries() {
        if (vehicleSeries == null) {
            vehicleSeries = create(Type.SELECT_VEHICLE_SERIES);
        }
        return vehicleSeries;
    }

    public static EcuSelectEvent vehicleModel() {
        if (vehicleModel == null) {
            vehicleModel = create(Type.SELECT_VEHICLE_MODEL);
        }
        return vehicleModel;
    }

    public static EcuSelectEvent vehicleConfig() {
        if (vehicleConfig == null) {
            vehicleConfig = create(Type.SELECT_VEHICLE_CONFIG);
        }
        return vehicleConfig;
    }

    public static EcuSelectEvent vehicleProtocol() {
        if (vehicleProtocol == null) {
            vehicleProtocol = create(Type.SELECT_VEHICLE_PROTOCOL);
        }
        return vehicleProtocol;
    }

}
