/*
 * Classifies an ECU style string by substring: "27145" marks one group, and "15031" or "15765"
 * marks the other. The OBD, G6 and G5 checks delegate to these tests, and null or empty input
 * gives false throughout.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;

public class EcuUtil {

    public static boolean is27145or15031(String ecuStyle){
        if (Check.isEmpty(ecuStyle)){
            return false;
        }

        return is27145(ecuStyle) || is15031(ecuStyle);
    }

    public static boolean is27145(String ecuStyle) {
        if (Check.isEmpty(ecuStyle)) return false;
        return ecuStyle.contains("27145");
    }

    public static boolean is15031(String ecuStyle) {
        if (Check.isEmpty(ecuStyle)) return false;
        return ecuStyle.contains("15031") || ecuStyle.contains("15765");
    }

    public static boolean isObdEcu(String ecuStyle){
        return is27145or15031(ecuStyle);
    }

    public static boolean isG6(String ecuStyle){
        return is27145(ecuStyle);
    }

    public static boolean isG5(String ecuStyle){
        return is15031(ecuStyle);
    }

    /**
     * Unlike the substring tests above, this compares the whole string exactly. A bare "15765"
     * returns false here, while is15031 accepts it.
     */
    public static boolean isEcuType(String ecuType){
        return "27145".equals(ecuType)
                ||  "15765_E".equals(ecuType);
    }
}
