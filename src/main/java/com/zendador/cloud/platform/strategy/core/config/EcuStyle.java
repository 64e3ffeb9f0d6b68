/*
 * Lists ECU suppliers, each with a numeric style code and a display name, and maps a code back to
 * its constant.
 */
package com.zendador.cloud.platform.strategy.core.config;

public enum EcuStyle {
    NONE(-1, ""),
    DENSO(0, "电装"),
    Bosch(1, "博世"),
    Delphi(2, "德尔福"),
    Continental(-1, "德国大陆集团"),
    TRW(-1, "美国天合汽车集团");

    int style;
    String name;
    EcuStyle(int style, String name) {
        this.style = style;
        this.name = name;
    }

    public int getStyle() {
        return style;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the first constant in declaration order whose code matches, so -1 and any unknown
     * code both give NONE, never Continental or TRW.
     */
    public static EcuStyle parseStyle(int style) {
        for (EcuStyle ecuStyle : EcuStyle.values()) {
            if (ecuStyle.style == style) {
                return ecuStyle;
            }
        }
        return NONE;
    }
}
