/*
 * Immutable implementation of VehicleAssemblyMatch: the constructor stores four values and each
 * getter returns one of them unchanged, with no resource lookup done here.
 */
package com.privobex.ids.assembly;

import com.zendador.cloud.platform.strategy.core.config.VehicleAssemblyMatch;

/**
 * 总成编号与名称的对应：key 为总成编号，valueResId 为其名称的字符串资源，defaultValue 为资源缺失时的名称
 */
public class RXDVehicleAssemblyMatch implements VehicleAssemblyMatch {

    private final int key;
    private final String defaultValue;
    private final int valueResId;
    private final boolean hasVehicleDtc;

    /**
     * Arguments are stored as given, without checks; mind the order: key, default name, resource
     * id, then the DTC flag.
     */
    public RXDVehicleAssemblyMatch(int key, String defaultValue, int valueResId, boolean hasVehicleDtc) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.valueResId = valueResId;
        this.hasVehicleDtc = hasVehicleDtc;
    }

    @Override
    public int getKey() {
        return key;
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }

    @Override
    public int getValueResId() {
        return valueResId;
    }

    @Override
    public boolean hasVehicleDtc() {
        return hasVehicleDtc;
    }
}
