/*
 * Display styles for configurable items, chosen from a numeric style code.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.config;

public enum ItemStyleType {

    DIGITAL,
    SWITCH,
    STRING,
    OPTION,
    SWITCH_VALUE,
    TEST_STATUS,
    BUTTON,
    SEEK_BAR,

    ;

    /**
     * Both 0 and 1 map to DIGITAL. Code 4 is mapped to STRING explicitly, and every unlisted code,
     * such as 7 or -1, also gives the STRING default, so no input fails.
     */
    public static ItemStyleType parseStyle(int styleType){
        ItemStyleType itemStyle = STRING;
        switch (styleType){
            case 0:
            case 1:
                itemStyle = DIGITAL;
                break;
            case 2:
                itemStyle = OPTION;
                break;
            case 3:
                itemStyle = SWITCH;
                break;
            case 4:
                itemStyle = STRING;
                break;
            case 5:
                itemStyle = SWITCH_VALUE;
                break;
            case 6:
                itemStyle = TEST_STATUS;
                break;
            case 8:
                itemStyle = BUTTON;
                break;
            case 9:
                itemStyle = SEEK_BAR;
                break;
        }
        return itemStyle;
    }
}
