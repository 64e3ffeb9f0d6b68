package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * The fault-code read/clear kinds the box names by one letter in an ECU's dtcStyle.
 */
public enum DtcType {
    NONE("", "None"),
    A("A", "Current fault codes"),
    B("B", "History fault codes"),
    C("C", "Pending fault codes"),
    D("D", "Permanent fault codes"),
    E("E", "All fault codes"),
    ;

    private final String typeName;
    private final String description;

    DtcType(String typeName, String description) {
        this.typeName = typeName;
        this.description = description;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Case-insensitive; an unknown or null name gives NONE.
     */
    public static DtcType valueOfTypeName(String typeName) {
        if (typeName == null) return NONE;
        for (DtcType type : values()) {
            if (type.typeName.equalsIgnoreCase(typeName.trim())) return type;
        }
        return NONE;
    }
}
