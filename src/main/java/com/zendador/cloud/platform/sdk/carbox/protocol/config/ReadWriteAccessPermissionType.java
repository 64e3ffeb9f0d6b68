/*
 * Two codes, 0 for read-write and 1 for read-only; getValue returns the code, which in this
 * declaration order equals ordinal().
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * Values of IniInfoEntity.cannotWrite.
 */
public enum ReadWriteAccessPermissionType {
    ReadWrite(0),
    ReadOnly(1),
    ;

    private final int value;

    ReadWriteAccessPermissionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
