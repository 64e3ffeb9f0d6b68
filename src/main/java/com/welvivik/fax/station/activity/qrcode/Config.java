package com.welvivik.fax.station.activity.qrcode;

/**
 * KEY_FRONT_LIGHT is the only non-final flag here, so it can change at runtime and starts as
 * false.
 */
public class Config {
	/**
	 * 是否开启声音
	 */
	public final static boolean KEY_PLAY_BEEP = true;
	/**
	 * 是否开启震动
	 */
	public final static boolean KEY_VIBRATE = true;
	/**
	 * 是否开启手电筒
	 */
	public static boolean KEY_FRONT_LIGHT;
	/**
	 * 是否连续对焦，有的手机连续对焦会很卡
	 */
	public final static boolean KEY_DISABLE_CONTINUOUS_FOCUS = true;

	public final static boolean AOTO_FOCUS = true;

	public final static boolean KEY_DECODE_QR = false;
	public final static boolean KEY_DECODE_DATA_MATRIX = false;
	public final static boolean KEY_DECODE_1D = false;

}
