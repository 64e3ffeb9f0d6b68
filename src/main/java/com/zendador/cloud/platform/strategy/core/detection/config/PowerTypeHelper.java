/*
 * Turns comma-separated function strings into lists of power names and combines supported and
 * unsupported lists. getDefaultPowerNames reads both strings from the ECU info, parses the
 * supported one with EOL expansion, and passes it to getConfigPowerNames, which removes the
 * unsupported names. A bare "eol" entry is expanded to also cover "eolOffline" and "eolRemote".
 */
package com.zendador.cloud.platform.strategy.core.detection.config;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;

import java.util.ArrayList;
import java.util.List;

public class PowerTypeHelper {

    /**
     * The unsupported string is parsed with EOL expansion, so an unsupported "eol" also removes
     * both EOL variants. Example: supported null and unsupported "eol,can" start from all 14 names
     * and remove eol, can, eolOffline and eolRemote, leaving 10.
     */
    public static List<String> getConfigPowerNames(List<String> allSupportedFunction, String unsupportedFunc) {
        List<String> unSupportedPowers = PowerTypeHelper.getPowerNames(unsupportedFunc, true);
        // A null or empty supported list means every name except NONE is supported.
        List<String> supportedPowers = allSupportedFunction!=null && allSupportedFunction.size()>0?allSupportedFunction: PowerType.getPowerNames();
        List<String> powerNames = new ArrayList<>(supportedPowers);
        // Works on a copy so the caller's list is not changed; remove deletes only the first equal
        // entry.
        for(String unSupport : unSupportedPowers) {
            powerNames.remove(unSupport);
        }
        return powerNames;
    }

    public static List<String> getPowerNames(String powerTypesStr) {
        return getPowerNames(powerTypesStr, false);
    }

    /**
     * Only the whole string is trimmed: "a, b" yields "a" and " b". Duplicates are dropped and the
     * first occurrence order is kept.
     */
    public static List<String> getPowerNames(String powerTypesStr, boolean autoAddEolRemote) {
        List<String> powerTypes = new ArrayList<>();
        if(powerTypesStr!=null) {
            powerTypesStr = powerTypesStr.trim();
            if(powerTypesStr.length() > 0) {
                if (powerTypesStr.contains(",")) {
                    // split keeps leading and inner empty pieces, so ",a" yields an empty entry
                    // followed by "a"; trailing empty pieces are dropped.
                    String[] powerTypesArr = powerTypesStr.split(",");
                    for (String pStr : powerTypesArr) {
                        if(!powerTypes.contains(pStr)) {
                            powerTypes.add(pStr);
                        }
                    }
                } else {
                    powerTypes.add(powerTypesStr);
                }
            }
        }
        // FunctionName 返回的是 PowerName的 EOL, 而目前将EOL分为在线和离线, 2个权限标识符为 EolOffline & EolRemote
        if (autoAddEolRemote && powerTypes.contains(PowerType.Eol.getPowerName())) {
            // Example: "eol,can" with expansion gives [eol, can, eolOffline, eolRemote]; either
            // variant that is already present is not added again.
            String eolOffline = PowerType.EolOffline.getPowerName();
            if (!powerTypes.contains(eolOffline)) {
                powerTypes.add(eolOffline);
            }
            String eolRemote = PowerType.EolRemote.getPowerName();
            if (!powerTypes.contains(eolRemote)) {
                powerTypes.add(eolRemote);
            }
        }
        return powerTypes;
    }

    /**
     * Both checks use substring matching, so "eolRemote" or "eolOffline" in the supported string
     * also counts as supporting EOL.
     */
    public static boolean isNotSupportEol(String supportedFunc, String unsupportedFunc) {
        String eolPowerName = PowerType.Eol.getPowerName();
        if (supportedFunc != null ){
            supportedFunc = supportedFunc.trim();
            // A non-blank supported string without "eol" means EOL is unsupported; for example
            // "can" returns true. A blank or null string falls through to the unsupported check.
            if (supportedFunc.length() > 0 && !supportedFunc.contains(eolPowerName)) {
                return true;
            }
        }
        // Example: supported "eol" and unsupported null gives false.
        return (unsupportedFunc != null && unsupportedFunc.contains(eolPowerName));
    }

    /**
     * ecuInfoCompat must be non-null; its fields are read directly.
     */
    public static List<String> getDefaultPowerNames(DiagnoseEcuInfoCompat ecuInfoCompat) {
        String unsupportedFunc = ecuInfoCompat.getUnsupportedFunction();
        String supportedFunc = ecuInfoCompat.getSupportedFunction();
        List<String> supportedFuncList = getPowerNames(supportedFunc, true);
        return getConfigPowerNames(supportedFuncList, unsupportedFunc);
    }

    /**
     * Parses like getPowerNames(String) without EOL expansion, trimming only the whole string and
     * dropping duplicate entries.
     */
    public static List<String> getNeedRestartPowerTypes(String needRestartFunc) {
        List<String> powerTypes = new ArrayList<>();
        if(needRestartFunc!=null) {
            needRestartFunc = needRestartFunc.trim();
            if(needRestartFunc.length() > 0) {
                if (needRestartFunc.contains(",")) {
                    String[] powerTypesArr = needRestartFunc.split(",");
                    for (String pStr : powerTypesArr) {
                        if(!powerTypes.contains(pStr)) {
                            powerTypes.add(pStr);
                        }
                    }
                } else {
                    powerTypes.add(needRestartFunc);
                }
            }
        }
        return powerTypes;
    }
}
