package com.zendador.cloud.platform.sdk.carbox.protocol.config;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;

/**
 * The kind of a dynamic test, named by the classify of its DynamicInfoEntity.
 */
public enum DynamicTestType {
    Default(""),
    DPF("dpf"),
    Memory("memory"),
    SolenoidValve("solenoidValve"),
    CylinderDeactivation("cylinderDeactivation"),
    Actuator("actuator"),
    Startup("startup"),
    Mileage("mileage"),
    ;

    private final String classify;

    DynamicTestType(String classify) {
        this.classify = classify;
    }

    public String getClassify() {
        return classify;
    }

    /**
     * Case-insensitive match on the entity's classify; null or unknown gives Default.
     */
    public static DynamicTestType parseDynamicInfoEntity(DynamicInfoEntity entity) {
        if (entity == null || entity.classify == null) return Default;
        for (DynamicTestType type : values()) {
            if (type != Default && type.classify.equalsIgnoreCase(entity.classify.trim())) return type;
        }
        return Default;
    }
}
