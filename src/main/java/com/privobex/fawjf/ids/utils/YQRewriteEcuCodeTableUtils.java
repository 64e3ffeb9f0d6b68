/*
 * Maps a numeric style id to a fixed short code string and tests a given code against that
 * mapping.
 */
package com.privobex.fawjf.ids.utils;

public class YQRewriteEcuCodeTableUtils {

    /**
     * The comparison calls equals on the mapped result, which is never null, so a null ecuCode
     * yields false rather than an exception.
     */
    public static boolean checkEcuCode(Integer styleId, String ecuCode) {
        String assemblyEcuCode = assemblyStyleToEcuCode(styleId);
        return assemblyEcuCode.equals(ecuCode);
    }

    public static String assemblyStyleToEcuCode(Integer styleId) {
        // Each comparison below unboxes styleId to an int, so this null check must come first or a
        // null id would throw a NullPointerException.
        if (styleId != null) {
            if(styleId == 1){
                return "EMS";
            }
            else if (styleId == 3){
                return "ABS";
            }
            else if (styleId == 5){
                return "TPMS";
            }
            else if (styleId == 6){
                return "BCM";
            }
            else if (styleId == 8){
                return "GW";
            }
            else if (styleId == 9){
                return "IC";
            }
            else if (styleId == 14){
                return "TCU";
            }
            else if (styleId == 15){
                return "VCU";
            }
            else if (styleId == 19){
                return "EPB";
            }
            else if (styleId == 21){
                return "ECAS";
            }
            else if (styleId == 22){
                return "DCM";
            }
            else if (styleId == 23){
                return "PS";
            }
            else if (styleId == 24){
                return "RCU";
            }
            else if (styleId == 25){
                return "ACC";
            }
            else if (styleId == 28){
                return "LDW";
            }
            else if (styleId == 34){
                return "MSW";
            }
        }
        // Fallback for a null id and any id not listed above, such as 2 or 4.
        return "";

    }
}
