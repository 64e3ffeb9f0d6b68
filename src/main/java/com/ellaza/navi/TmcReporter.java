/*
 * Static bridge over three native calls: speak now, force stop and set mode. Each call logs at
 * level 4 and forwards directly, with no Java state and no initialization check.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.Logger;

public class TmcReporter {
	public class Mode {
		public final static int manual = 0;		///<手动模式，自动查询。
		public final static int standard = 1;	///<国标模式，自动播报服务器内容。
	}
	private static final String TAG = "[TmcReporter]";
	
	private native static void nativeSpeakNow();
	private native static void nativeForceStop();
	private native static void nativeSetMode(int mode);
	
	/*
	 * 使用手动模式时，手动触发，自动查询并播报。
	 */
	public static void speakNow() {
		Logger.i(4, TAG, "[speakNow]");
		nativeSpeakNow();
	}
	
	/*
	 * 停止播报
	 */
	public static void forceStop() {
		Logger.i(4, TAG, "[forceStop]");
		nativeForceStop();
	}
	
	/**
	 * The mode is forwarded unchecked, so values other than the Mode constants reach native code
	 * as given.
	 */
	public static void setMode(int mode) {
		Logger.i(4, TAG, "[setMode] -> mode = " + mode);
		nativeSetMode(mode);
	}
}
