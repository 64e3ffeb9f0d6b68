/*
 * Classifies a switch text as on or off by comparing it, trimmed and ignoring case, against two
 * fixed word lists.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * Reads the English text of a switch value ("ON"/"OFF", "OPEN"/"CLOSE", ...).
 */
public final class SwitchValueConfig {

    /**
     * The digits "1" and "0" also count as on and off.
     */
    private static final String[] ON = {"on", "open", "opened", "enable", "enabled", "true", "1"};
    private static final String[] OFF = {"off", "close", "closed", "disable", "disabled", "false", "0"};

    private SwitchValueConfig() {
    }

    public static boolean isOn(String value) {
        return matches(ON, value);
    }

    public static boolean isOff(String value) {
        return matches(OFF, value);
    }

    /**
     * Null gives false for both checks, and so does any text in neither list, such as "auto"; "
     * Open " counts as on once it is trimmed.
     */
    private static boolean matches(String[] words, String value) {
        if (value == null) return false;
        String text = value.trim();
        for (String word : words) {
            if (word.equalsIgnoreCase(text)) return true;
        }
        return false;
    }
}
