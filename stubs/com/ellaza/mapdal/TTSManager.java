/* Stand-in for the native map and navigation engine that com.ellaza.* wraps (not available here): plain class, no engine behind it. */
package com.ellaza.mapdal;

/** Keeps the chosen voice and delays; there are no voices without the engine. */
public class TTSManager {

    private static TTSRoleDescription sRole;
    private static long sDelayBefore;
    private static long sDelayAfter;

    public static TTSRoleDescription[] enumTTSRoles() {
        return new TTSRoleDescription[0];
    }

    public static TTSRoleDescription getRole() {
        return sRole;
    }

    public static void setRole(TTSRoleDescription role) {
        sRole = role;
    }

    public static void resetRole() {
        sRole = null;
    }

    public static void setDelayedDurationBeforePlayTTS(long before) {
        sDelayBefore = before;
    }

    public static void setDelayedDurationAfterPlayTTS(long after) {
        sDelayAfter = after;
    }
}
