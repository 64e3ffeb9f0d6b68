/*
 * Fixed scanner switches: the three KEY_DECODE flags are false, while AOTO_FOCUS, beep, vibrate
 * and KEY_DISABLE_CONTINUOUS_FOCUS are true; only KEY_FRONT_LIGHT is non-final and can change at
 * runtime.
 */
package com.welvivik.fax.station.qrcode;

public class Config {
    public static final boolean KEY_DECODE_1D = false;
    public static final boolean KEY_DECODE_QR = false;
    public static final boolean KEY_DECODE_DATA_MATRIX = false;
    public static final boolean AOTO_FOCUS = true;
    public static boolean KEY_FRONT_LIGHT = false;
    public static final boolean KEY_PLAY_BEEP = true;
    public static final boolean KEY_VIBRATE = true;
    public static final boolean KEY_DISABLE_CONTINUOUS_FOCUS = true;
}
