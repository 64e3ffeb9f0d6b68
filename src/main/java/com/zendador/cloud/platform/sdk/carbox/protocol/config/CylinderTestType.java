package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * Cylinder deactivation: Stop cuts a cylinder out, Start brings it back. The type code is the
 * value sent to the box.
 */
public enum CylinderTestType {
    Start(0),
    Stop(1),
    ;

    private final int type;

    CylinderTestType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
