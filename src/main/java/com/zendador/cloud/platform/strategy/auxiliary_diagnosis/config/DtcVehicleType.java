package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;

/**
 * Levels of the vehicle / assembly cascade of the DTC query, in the order of the type numbers the
 * server sends (the ordinal is that number).
 */
public enum DtcVehicleType {
    BRAND(R.string.knowledge_brand),
    CAR_SERIES(R.string.knowledge_series),
    CAR_MODEL(R.string.knowledge_model),
    ASSEMBLY_TYPE(R.string.knowledge_assembly),
    ASSEMBLY_SERIES(R.string.knowledge_elec_series),
    ASSEMBLY_MODEL(R.string.knowledge_assembly_marker);

    private final int messageResId;

    DtcVehicleType(int messageResId) {
        this.messageResId = messageResId;
    }

    public int getMessageResId() {
        return messageResId;
    }

    /**
     * The level with the type number; an unknown number gives BRAND.
     */
    public static DtcVehicleType valueOfString(int type) {
        DtcVehicleType[] types = values();
        return type >= 0 && type < types.length ? types[type] : BRAND;
    }
}
