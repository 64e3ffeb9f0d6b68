/*
 * Wraps one native bad-driving detector per instance. The constructor allocates a native handle
 * and registers an internal callback. Native events reach that callback with an event type and a
 * speed, and it forwards them, with the stored user data, to the handler set by setCallback. reset
 * and getResult act on the handle, and finalize releases it through destroy.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.Logger;

/**
 * 不良驾驶行为记录器.
 *
 */
public class BadDrivingDetector {

	private static final String TAG = "[BadDrivingDetector]";

	/**
	 * Event type codes passed as eventType to the handlers; they come in begin and end pairs, with
	 * even values for begin and odd values for end.
	 */
	public class Event {
		/**
		 * 快速加速开始.
		 */
		public final static int quickAccerlationBegin = 0;

		/**
		 * 快速加速结束.
		 */
		public final static int quickAccerlationEnd = 1;

		/**
		 * 急刹车开始.
		 */
		public final static int hardBrakingBegin = 2;

		/**
		 * 急刹车结束.
		 */
		public final static int hardBrakingEnd = 3;

		/**
		 * 怠速开始.
		 */
		public final static int idleBegin = 4;

		/**
		 * 怠速结束.
		 */
		public final static int idleEnd = 5;
	};

	private interface InternalEventHandler {
		/**
		 * 不良驾驶行为事件处理器.
		 * 
		 * @param eventType
		 *            不良驾驶行为事件类型，即Event中的值.
		 * @param speed
		 *            不良驾驶行为发生时车速.
		 */
		public void onBadDrivingEventDetected(int eventType, int speed);
	}

	private native static long nativeAlloc();

	private native static void nativeDestroy(long handle);

	private native static void nativeSetCallback(long handle,
			InternalEventHandler internalEventHandler);

	private native static void nativeReset(long handle);

	private native static BadDrivingDetector.Result nativeGetResult(long handle);

	/**
	 * 不良驾驶行为事件处理器.
	 * 
	 */
	public interface EventHandler {
		/**
		 * 不良驾驶行为事件处理器.
		 * 
		 * @param eventType
		 *            不良驾驶行为事件类型，即Event中的值.
		 * @param speed
		 *            不良驾驶行为发生时车速.
		 * @param userData
		 *            用户数据.
		 */
		public void onBadDrivingEventDetected(int eventType, int speed, Object userData);
	}

	private long mHandle = 0;
	private EventHandler mEventHandler = null;
	private InternalEventHandler mInternalEventHandler = null;
	private Object mUserData = null;

	/**
	 * 不良驾驶行为记录器.
	 * 
	 * @param userData
	 *            用户数据.
	 */
	public BadDrivingDetector(Object userData) {
		mHandle = nativeAlloc();

		// The anonymous handler reads mEventHandler and mUserData when an event arrives, so a
		// handler set later with setCallback still receives events; if no handler is set, the
		// event is only logged.
		mInternalEventHandler = new InternalEventHandler() {

			@Override
			public void onBadDrivingEventDetected(int eventType, int speed) {
				if (mEventHandler != null) {
					mEventHandler.onBadDrivingEventDetected(eventType, speed, mUserData);
				} else {
					Logger.d(TAG, "[BadDrivingDetector] -> outer eventHandler not initialized");
				}
			}

		};

		// A zero handle means allocation failed; the callback is then not registered, and reset,
		// getResult and destroy only log errors.
		if (mHandle != 0) {
			nativeSetCallback(mHandle, mInternalEventHandler);
		} else {
			Logger.e(TAG, "[nativeSetCallback] Native Object is NULL!");
		}

		mUserData = userData;
	}

	/**
	 * 设置不良事件通知回调函数.
	 * 
	 * @param eventHandler
	 *            事件处理器
	 */
	public void setCallback(EventHandler eventHandler) {
		mEventHandler = eventHandler;
	}

	/**
	 * 重置所有不良事件行为.
	 */
	public void reset() {
		if (mHandle != 0) {
			nativeReset(mHandle);
		} else {
			Logger.e(TAG, "[reset] Native Object is NULL!");
		}
	}

	/**
	 * 获取不良事件数量.
	 * 
	 * @return 当前不良事件数量.
	 */
	public Result getResult() {
		Result result = null;
		if (mHandle != 0) {
			result = nativeGetResult(mHandle);
			// countOfHardBraking 为 -1 表示结果无效
			if (result.countOfHardBraking == -1) {
				result = null;
			}
		} else {
			Logger.e(TAG, "[getResult] Native Object is NULL!");
		}
		return result;
	}

	private void destroy() {
		if (mHandle != 0) {
			nativeDestroy(mHandle);
			// Zeroing the handle makes a second destroy only log, so the native detector is not
			// released twice.
			mHandle = 0;
		} else {
			Logger.e(TAG, "[destroy] Native Object is NULL!");
		}
	}

	@Override
	protected void finalize() throws Throwable {
		destroy();
		super.finalize();
	}

	/**
	 * 记录器当前事件计数结果.
	 */
	public static class Result {

		/**
		 * The second and third arguments become countOfHardBraking and countOfIdleSpeed, in that
		 * order.
		 */
		public Result(int quickAcceleration, int quickDecelation, int idleLogLength) {
			countOfQuickAcceleration = quickAcceleration;
			countOfHardBraking = quickDecelation;
			countOfIdleSpeed = idleLogLength;
		}

		/**
		 * 快加速次数.
		 */
		public int countOfQuickAcceleration;

		/**
		 * 急减速次数.
		 */
		public int countOfHardBraking;

		/**
		 * 怠速计数.
		 */
		public int countOfIdleSpeed;

	}
}
