/*
 * Static wrapper for a native speeding reporter. init() requires an initialized NaviSession and
 * the main thread, and nativeInit decides mInited, which every other call checks. When mInited is
 * false, setters only log, and getters return defaults: false, 0, or Strategy.all. Native code
 * reports events through the registered Callback with an Event code, the speed and the limit. Only
 * init, cleanup, setCallback, enable and isEnable enforce the main thread.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.Logger;
import com.ellaza.mapdal.NativeEnv;

/**
 * 超速报告类
 *
 */
public final class SpeedingReporter {
	public interface Callback {
		public void onSpeedingEvent(int evtType, int speed, int limitSpeed);
	}

	public class Event {
		public final static int startSpeeding = 0;		///<开始超速
		public final static int endSpeeding = 1;		///<结束超速
		public final static int beep = 2;				///<播放上报提示音
		public final static int newLimitSpeed = 3;		///<新限速值，limitSpeed参数有效
	}

	public class Strategy {
		public final static int voice = 1;				///<超速时播放提示音上报
		public final static int beep = 2;				///<超速时仅播放提示音，不上报
		public final static int all = 3;				///<超速时同时播放提示音并上报
	}

	private static final String TAG = "[SpeedingReporter]";
	/**
	 * Shared by all callers; it becomes true only when nativeInit succeeds and false again in
	 * cleanup.
	 */
	private static volatile boolean mInited = false;

	private static native boolean nativeInit();

	private static native void nativeCleanup();

	private static native void nativeSetCallback(Callback callback);

	private static native void nativeEnable(boolean enable);

	private static native boolean nativeIsEnable();

	private static native void nativeSetBeepThreshold(int percentage);

	private static native int nativeGetBeepThreshold();

	private static native void nativeSetStrategy(int strategy);

	private static native int nativeGetStrategy();

	private static native int nativeGetCounter();

	private static native void nativeResetCounter();

	private static native void nativeEnableInSimulation(boolean enable);

	/**
	 * Returns true on success and also when already initialized. It returns false only when
	 * nativeInit fails, which leaves mInited false so a later call can retry.
	 */
	public static boolean init() throws InitializationException {
		boolean result = true;

		if (!NaviSession.getInstance().isInited()) {
			throw new InitializationException("NaviSession is not initialized, so that "
					+ "SpeedingReporter cann't be initialized!");
		}
		// The main-thread requirement is applied before mInited is read or written.
		NativeEnv.enforceMainThread();
		if (!mInited) {
			if (nativeInit()) {
				mInited = true;
				Logger.d(TAG, "[init] -> Success");
			} else {
				Logger.d(TAG, "[init] -> Failure");
				result = false;
			}
		} else {
			Logger.e(TAG, "[init] -> Has inited");
		}
		return result;
	}

	public static boolean isInited() {
		return mInited;
	}

	/**
	 * Resetting mInited allows init() to run again afterwards.
	 */
	public static void cleanup() {
		NativeEnv.enforceMainThread();
		if (mInited) {
			Logger.d(TAG, "[cleanup]");
			nativeCleanup();
			mInited = false;
		} else {
			Logger.e(TAG, "[cleanup] -> Uninitilized");
		}
	}

	/*
	 * 当callback为空时不进行回调
	 */
	public static void setCallback(Callback callback) {
		NativeEnv.enforceMainThread();
		if (mInited) {
			Logger.d(TAG, "[setCallback] -> callback is " + callback);
			nativeSetCallback(callback);
		} else {
			Logger.e(TAG, "[setCallback] -> Uninitilized");
		}
	}

	/*
	 * 开启或者停止超速上报功能
	 */
	public static void enable(boolean enable) {
		NativeEnv.enforceMainThread();
		if (mInited) {
			Logger.i(4, TAG, "[enable] -> enable = " + enable);
			nativeEnable(enable);
		} else {
			Logger.e(TAG, "[enable] -> Uninitilized");
		}
	}

	public static boolean isEnable() {
		NativeEnv.enforceMainThread();
		boolean enable = false;
		if (mInited) {
			enable = nativeIsEnable();
			Logger.i(4, TAG, "[isEnable] -> " + enable);
		} else {
			Logger.e(TAG, "[isEnable] -> Uninitilized");
		}
		return enable;
	}

	/*
	 * 设置提示音触发超速上报百分比
	 */
	public static void setBeepThreshold(int percentage) {
		if (mInited) {
			Logger.i(4, TAG, "[setBeepThreashold] -> percentage = "
					+ percentage);
			nativeSetBeepThreshold(percentage);
		} else {
			Logger.e(TAG, "[setBeepThreshold] -> Uninitilized");
		}
	}

	public static int getBeepThreshold() {
		int percentage = 0;
		if (mInited) {
			percentage = nativeGetBeepThreshold();
			Logger.i(4, TAG, "[getBeepThreashold] -> percentage = "
					+ percentage);
		} else {
			Logger.e(TAG, "[getBeepThreshold] -> Uninitilized");
		}
		return percentage;
	}

	public static void setStrategy(int strategy) {
		if (mInited) {
			Logger.i(4, TAG, "[setStrategy] -> strategy = "
					+ strategy);
			nativeSetStrategy(strategy);
		} else {
			Logger.e(TAG, "[setStrategy] -> Uninitilized");
		}
	}

	/*
	 * 获得报告策略
	 */
	public static int getStrategy() {
		// Strategy.all is what callers get when the reporter is not initialized.
		int strategy = Strategy.all;
		if (mInited) {
			strategy = nativeGetStrategy();
			Logger.i(4, TAG, "[getStrategy] -> strategy = "
					+ strategy);
		} else {
			Logger.e(TAG, "[getStrategy] -> Uninitilized");
		}
		return strategy;
	}

	/**
	 * Returns 0 when not initialized; resetCounter clears the native value.
	 */
	public static int getCounter() {
		int counter = 0;
		if (mInited) {
			counter = nativeGetCounter();
			Logger.i(4, TAG, "[getCounter] -> counter = " + counter);
		} else {
			Logger.e(TAG, "[getCounter] -> Uninitilized");
		}
		return counter;
	}

	public static void resetCounter() {
		if (mInited) {
			Logger.i(4, TAG, "[resetCounter]");
			nativeResetCounter();
		} else {
			Logger.e(TAG, "[resetCounter] -> Uninitilized");
		}
	}

	public static void enableInSimulation(boolean enable) {
		if (mInited) {
			Logger.i(TAG, "[enableInSimulation] -> enable = " + enable);
			nativeEnableInSimulation(enable);
		} else {
			Logger.e(TAG, "[enableInSimulation] -> Uninitilized");
		}
	}
}
