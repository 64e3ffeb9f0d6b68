/*
 * Parses a comma-separated DTC style string and maps numeric code levels to grade labels. Each
 * entry in the string holds a read type name, optionally followed by "|" and a run of
 * one-character action names, and every name is resolved through DtcType.valueOfTypeName. The
 * three parsers give different views of the same format: the full read-to-actions map, only the
 * read types, or only the action types flattened into one list.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import androidx.collection.ArrayMap;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DtcOperationHelper {

    private DtcOperationHelper(){}

    /**
     * Builds a map from each entry's read type to its list of actions. For example, "X|YZ,W" maps
     * the type for "X" to the types for "Y" and "Z", and maps "W" to an empty list. A read type
     * that appears again replaces the earlier list, because put overwrites it. Null or empty input
     * gives an empty map.
     */
    public static Map<DtcType,List<DtcType>> getCurrentDtcActionsMap(String currentDtcStyle){

        Map<DtcType,List<DtcType>> dtcParamActionMap = new HashMap<>();

        if (!Check.isEmpty(currentDtcStyle)) {
            String[] currentDtcStyleList = currentDtcStyle.split(",");
            if (!Check.isEmpty(currentDtcStyleList)) {
                for (String dtcStyleStr : currentDtcStyleList) {
                    if (Check.isEmpty(dtcStyleStr)) {
                        continue;
                    }

                    String[] dtcStyleWithActionList = dtcStyleStr.split("\\|");
                    if (dtcStyleWithActionList.length>0) {
                        List<DtcType> dtcParamActions = new ArrayList<>();

                        DtcType dtcParamParam = DtcType.valueOfTypeName(dtcStyleWithActionList[0].trim());
                        // Actions are read only when the entry splits into exactly two parts.
                        // "X|Y|Z" has three parts, so X keeps an empty action list. "X|" drops its
                        // trailing empty part, so it counts as a bare read type.
                        if (dtcStyleWithActionList.length==2){
                            String dtcParamActionsStr = dtcStyleWithActionList[1].trim();
                            if (!Check.isEmpty(dtcParamActionsStr)){
                                char[] dtcParamActionsList = dtcParamActionsStr.toCharArray();
                                for (char actionChar:dtcParamActionsList){
                                    // Each character is looked up on its own, so every character
                                    // in the action part counts as a separate action name.
                                    dtcParamActions.add(DtcType.valueOfTypeName(String.valueOf(actionChar)));
                                }
                            }
                        }

                        dtcParamActionMap.put(dtcParamParam,dtcParamActions);
                    }
                }
            }
        }

        return dtcParamActionMap;
    }

    /**
     * Collects the read type of each entry. The map is keyed by the trimmed name text, so a name
     * that repeats across entries yields one element. The result is never null; input with no
     * entries gives an empty list.
     */
    public static List<DtcType> getReadDtcTypes(String dtcStyle) {
        List<DtcType> readTypes = null;
        if (!Check.isEmpty(dtcStyle)) {
            String[] currentDtcStyleList = dtcStyle.split(",");
            if (!Check.isEmpty(currentDtcStyleList)) {
                ArrayMap<String,DtcType> readTypesMap = new ArrayMap<>();

                for (String dtcStyleStr : currentDtcStyleList) {
                    if (Check.isEmpty(dtcStyleStr)) {
                        continue;
                    }

                    String[] dtcStyleWithActionList = dtcStyleStr.split("\\|");
                    if (dtcStyleWithActionList.length>0) {

                        String dtcTypeString = dtcStyleWithActionList[0].trim();
                        readTypesMap.put(dtcTypeString, DtcType.valueOfTypeName(dtcTypeString));
                    }
                }

                Collection<DtcType> readTypesList = readTypesMap.values();
                if (!Check.isEmpty(readTypesList)) {
                    readTypes = new ArrayList<>(readTypesList);
                }
            }
        }
        return readTypes == null ? (new ArrayList<>()) : readTypes;
    }

    /**
     * Flattens the action characters of all entries into one list, in order and with duplicates
     * kept. Entries without exactly one "|" add nothing.
     */
    public static List<DtcType> getClearDtcTypes(String dtcStyle) {
        List<DtcType> clearTypes = new ArrayList<>();
        if (!Check.isEmpty(dtcStyle)) {
            String[] currentDtcStyleList = dtcStyle.split(",");
            if (!Check.isEmpty(currentDtcStyleList)) {
                for (String actionDtcParamStr : currentDtcStyleList) {
                    if (Check.isEmpty(actionDtcParamStr)) {
                        continue;
                    }

                    String[] actionStyleList = actionDtcParamStr.split("\\|");

                    if (actionStyleList.length==2){
                        String actionStyleStr = actionStyleList[1].trim();
                        if (!Check.isEmpty(actionStyleStr)){
                            char[] actionStyleCharList = actionStyleStr.toCharArray();
                            for (char actionChar:actionStyleCharList){
                                clearTypes.add(DtcType.valueOfTypeName(String.valueOf(actionChar)));
                            }
                        }
                    }
                }
            }
        }
        return clearTypes;
    }

    /**
     * Only the exact values 2, 4, 8 and 16 map to "A", "B1", "B2" and "C". Null or any other
     * value, including a combination such as 6, gives "-".
     */
    public static String formatCodeLevel(Integer level) {
        if (level != null) {
            if (level == 2) {
                return "A";
            } else if (level == 0x4) {
                return "B1";
            } else if (level == 0x8) {
                return "B2";
            } else if (level == 0x10) {
                return "C";
            }
        }
        return "-";
    }
}
