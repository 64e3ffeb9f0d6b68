package com.zendador.cloud.platform.strategy.core.config;

/**
 * Maps an assembly number to its name: a string resource, with a default name when the resource
 * is missing.
 */
public interface VehicleAssemblyMatch {
    int getKey();

    String getDefaultValue();

    int getValueResId();

    boolean hasVehicleDtc();
}
