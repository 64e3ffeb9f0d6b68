/*
 * Static bridge to native speed-limit speech settings: per-level limit values and one interval.
 * Each call logs at level 4 and forwards to native code without keeping Java state or checking
 * initialization.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.Logger;

public class SpeedLimitSpeaker {

	private static final String TAG = "[SpeedLimitSpeaker]";
	
	private native static void nativeSetLimit(int level, int limit);
	private native static int nativeGetLimit(int level);
	private native static void nativeSetInterval(int interval);
	private native static int nativeGetInterval();

	public static void setLimit(int level, int limit) {
		Logger.i(4, TAG, "[setLimit] -> level = " + level + ", limit = " + limit);
		nativeSetLimit(level, limit);
	}

	public static int getLimit(int level) {
		int limit = nativeGetLimit(level);
		Logger.i(4, TAG, "[getLimit] -> level = " + level + ", limit = " + limit);
		return limit;
	}

	public static void setInterval(int interval) {
		Logger.i(4, TAG, "[setInterval] -> interval = " + interval);
		nativeSetInterval(interval);
	}

	public static int getInterval() {
		int interval = nativeGetInterval();
		Logger.i(4, TAG, "[getInterval] -> interval = " + interval);
		return interval;
	}
}
