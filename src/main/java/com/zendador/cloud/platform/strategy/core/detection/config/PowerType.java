/*
 * Permission identifiers: each constant carries the string name used in function lists. NONE is
 * the fallback for unknown names and is left out of the full list returned by getPowerNames.
 */
package com.zendador.cloud.platform.strategy.core.detection.config;

import java.util.ArrayList;
import java.util.List;

public enum PowerType {
    NONE("none"),
    EngineCar("engineCar"),
    Ini("ini"),
    DtcCode("dtcCode"),
    ParameterTest("parameterTest"),
    DynamicTest("dynamicTest"),
    /**
     * Its string is all lower case, unlike the camel-case names; lookups through valueOfType
     * ignore case, so "historyData" still resolves here.
     */
    HistoryData("historydata"),
    Can("can"),
    QrIQa("qrIqa"),
    Eol("eol"),
    EolOffline("eolOffline"),
    EolRemote("eolRemote"),
    DPF("dpf"),
    CLOUD("cloud"),
    INSPECTION("inspection");

    private String powerName;

    PowerType(String powerName){
        this.powerName = powerName;
    }

    public String getPowerName() {
        return powerName;
    }

    /**
     * Returns a new list on each call, in declaration order, with 14 names, NONE excluded.
     */
    public static List<String> getPowerNames(){
        List<String> powerTypes = new ArrayList<>();
        for (PowerType item : PowerType.values()) {
            if(item != NONE){
                powerTypes.add(item.powerName);
            }
        }
        return powerTypes;
    }

    public static PowerType valueOfType(String powerName) {
        for (PowerType item : PowerType.values()) {
            // Compares ignoring case; a null argument never matches, so null and unknown names
            // both give NONE.
            if(item.powerName.equalsIgnoreCase(powerName)){
                return item;
            }
        }
        return PowerType.NONE;
    }
}
