package com.zendador.cloud.platform.strategy.core.business.menu;

/**
 * The kinds of data that a variance (difference) check compares.
 */
public enum VarianceCommonType {
    BASIC,
    INI,
    DTC,
    FREEZEFRAME,
    PARAMETER,
    DYNAMIC,
    XSET
}
